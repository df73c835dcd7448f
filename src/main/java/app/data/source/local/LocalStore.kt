/*
 * Empty class with no fields or methods; instances differ only by identity.
 */
package app.data.source.local

class LocalStore
