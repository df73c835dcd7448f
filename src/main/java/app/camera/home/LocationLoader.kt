/*
 * Exposes activity.startLocation() as a plain () -> Unit callback.
 */
package app.camera.home

import com.camera.app.activity.ComicCameraActivity

class LocationLoader(private val activity: ComicCameraActivity) : () -> Unit {

    override fun invoke() {
        activity.startLocation()
    }
}
