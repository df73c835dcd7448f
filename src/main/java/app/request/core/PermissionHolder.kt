/*
 * Wraps the activity that PermissionComposer requests permissions through, offers isGranted as a
 * direct self-permission check, and supplies the shared TRIGGER item that starts a request.
 */
package app.request.core

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** The activity whose permissions are checked and requested. */
class PermissionHolder(val activity: Activity) {

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        /** The item a trigger Observable emits to start a request. */
        @JvmField
        val TRIGGER = Any()
    }
}
