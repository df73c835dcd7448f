/*
 * Declares one read-only integer, itemType, for entities reporting a view type.
 */
package app.recycler.item.item.item.entity

interface TypedItem {
    val itemType: Int
}
