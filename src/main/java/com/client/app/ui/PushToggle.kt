/*
 * Saves a switch's checked state as the boolean "isPush" in CityPreferences.
 */
package com.client.app.ui

import android.widget.CompoundButton
import common.preferences.CityPreferences
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.onPushToggled(button: CompoundButton?, isPush: Boolean) {
    CityPreferences.putBoolean("isPush", isPush)
}
