/*
 * Defines an exception type that carries only a message string and no cause.
 */
package app.error

class AppError(s: String) : Exception(s)
