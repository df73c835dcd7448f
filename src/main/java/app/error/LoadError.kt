/*
 * Declares an exception that passes its message to Exception without any cause.
 */
package app.error

class LoadError(msg: String) : Exception(msg)
