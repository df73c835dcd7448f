/*
 * Main-thread helper with one shared Handler on the main looper; runOnUiThread compares the
 * calling looper to choose between running now and posting.
 */
package app.common.util

import android.os.Handler
import android.os.Looper

object ThreadHelper {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs now when called on the main thread, else posts to the main looper. */
    fun runOnUiThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }
}
