/*
 * Generates this install's id, stores it, and keeps it in udid.
 */
package core.common.utils

import common.core.util.PreferenceStore
import java.util.UUID

/** This install's device id, kept under KEY_UDID in the "Utils" preferences. */
object DeviceIds {
    var udid: String? = null

    fun createUdid(prefix: String): String {
        // The UUID loses its dashes, leaving 32 hex characters after the prefix.
        val id = prefix + UUID.randomUUID().toString().replace("-", "")
        PreferenceStore.getSharedPreferences("Utils").sharedPreferences.edit().putString("KEY_UDID", id).apply()
        udid = id
        return id
    }
}
