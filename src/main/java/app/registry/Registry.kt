package app.registry

import app.control.ControlMarker
import app.control.ControlValue
import java.util.concurrent.ConcurrentHashMap

class Registry {
    /**
     * ConcurrentHashMap rejects null keys and values, so absent entries must be left out rather
     * than stored as null.
     */
    val values = ConcurrentHashMap<String, ControlValue>()
    val markers = ConcurrentHashMap<String, ControlMarker>()
}
