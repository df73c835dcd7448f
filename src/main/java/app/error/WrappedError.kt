/*
 * Declares an exception that keeps a message and the parent exception as its cause.
 */
package app.error

class WrappedError(msg: String, parent: Exception) : Exception(msg, parent)
