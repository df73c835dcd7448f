/*
 * Holds two concurrent maps keyed by string for each instance: one for value lists and one for
 * markers.
 */
package app.registry

import app.marker.Marker
import app.values.ValueList
import java.util.concurrent.ConcurrentHashMap

class Registry {
    val values = ConcurrentHashMap<String, ValueList>()
    val markers = ConcurrentHashMap<String, Marker>()
}
