package app.camera.comic

import android.content.Intent
import com.camera.translate.ui.PhotoSelectActivity

class OpenScannerAction(private val t: ComicCameraFragment) :()-> Unit{

    override fun invoke() {
        val intent = Intent(t.requireActivity(), PhotoSelectActivity::class.java)
        // 700 marks this request when the selection result returns.
        t.startActivityForResult(intent, 700)
    }

}
