package app.camera.comic

import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import java.io.File

class CameraPhotoCaptureCallback(
    private val fragment: ComicCameraFragment,
    private val outputFile: File,
) : ImageCapture.OnImageSavedCallback {
    /**
     * Navigation is posted to the UI thread because this callback may run on the capture
     * executor's thread. A fragment that has left its activity opens nothing.
     */
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        fragment.activity?.runOnUiThread {
            notifyPhotoSaved(outputFile, fragment)
        }
    }

    /**
     * A failed capture is only logged, and no navigation happens.
     */
    override fun onError(exception: ImageCaptureException) {
        Log.e("ComicCameraActivity", "Photo capture failed: ${exception.message}")
        exception.printStackTrace()
    }

    private fun notifyPhotoSaved(file: File, fragment: ComicCameraFragment) {
        // An empty path skips navigation.
        if (file.absolutePath.isEmpty()) {
            return
        }
        fragment.openTranslationFrom(file.absolutePath)
    }
}
