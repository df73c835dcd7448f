/*
 * Empty class with nothing inside; it provides a type and nothing more.
 */
package app.data.source.local.local

class LocalDataSource
