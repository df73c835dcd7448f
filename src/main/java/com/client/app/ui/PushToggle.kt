package com.client.app.ui

import android.widget.CompoundButton
import app.location.util.Preferences
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.onPushToggled(button: CompoundButton?, isPush: Boolean) {
    // Stores the switch state under the "isPush" key.
    Preferences.instance().put("isPush", isPush)
}
