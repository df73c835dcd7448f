/*
 * Provides a message-only exception, so callers must supply the text when constructing it.
 */
package app.error

class MessageError(msg: String) : Exception(msg)
