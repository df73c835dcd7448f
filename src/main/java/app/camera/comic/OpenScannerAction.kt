/*
 * When invoked, opens PhotoSelectActivity from the fragment with request code 700, so its result
 * returns to that fragment.
 */
package app.camera.comic

import android.content.Intent
import com.camera.translate.ui.PhotoSelectActivity

class OpenScannerAction(private val fragment: ComicCameraFragment) :()-> Unit{

    override fun invoke() {
        val intent = Intent(fragment.requireActivity(), PhotoSelectActivity::class.java)
        fragment.startActivityForResult(intent, 700)
    }

}
