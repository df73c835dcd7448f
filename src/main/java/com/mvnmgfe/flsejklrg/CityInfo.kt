/*
 * Mutable holder for one location result: names, code and coordinates, each zero or null until
 * filled.
 */
package com.mvnmgfe.flsejklrg

/** A location fix: state 1 when it succeeded. */
class CityInfo {
    var state = 0
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var aoiName: String? = null
    var code: String? = null
    var latitude = 0.0
    var longitude = 0.0
}
