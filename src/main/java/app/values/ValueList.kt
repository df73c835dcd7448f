/*
 * Wraps a vararg of nullable values and exposes them as an array property.
 */
package app.values

class ValueList(vararg val values: Any?)
