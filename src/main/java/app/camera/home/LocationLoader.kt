package app.camera.home

import com.camera.app.activity.KDHJSFKNRO

/**
 * Lets location loading be handed over as a () -> Unit callback.
 */
class LocationLoader(private val activity: KDHJSFKNRO) : () -> Unit {

    override fun invoke() {
        activity.startLocationLoading()
    }
}
