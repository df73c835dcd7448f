/*
 * Declares a plain exception subclass whose only content is the given message.
 */
package app.error

class AppFailure(msg: String) : Exception(msg)
