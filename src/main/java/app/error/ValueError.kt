/*
 * Defines an exception subclass that holds just the supplied message text.
 */
package app.error

class ValueError(msg: String) : Exception(msg)
