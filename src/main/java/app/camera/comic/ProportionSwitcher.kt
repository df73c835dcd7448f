/*
 * Accepts a CityPreferences value without storing it and defines no members.
 */
package app.camera.comic

import common.preferences.CityPreferences

class ProportionSwitcher(
    cameraRepository: CityPreferences,
)
