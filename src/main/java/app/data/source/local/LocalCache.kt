/*
 * Empty class with no state or behaviour; an instance carries only its type.
 */
package app.data.source.local

class LocalCache
