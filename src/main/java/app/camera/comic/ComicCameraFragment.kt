/*
 * Camera screen for photo translation. Once the fragment lazily loads and the camera permission is
 * granted, startCamera binds a back-camera preview and an ImageCapture to the view lifecycle. The
 * shutter writes a JPEG to the external cache and hands it to CameraPhotoCaptureCallback, and the
 * album button runs OpenScannerAction. A path that comes back under request code 700 goes to
 * openTranslationFrom, which starts PhotoTranslateActivity with fixed source and target languages.
 */
package app.camera.comic

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import app.permission.CAMERA_PERMISSIONS
import app.permission.checkPermissions
import com.camera.translate.ui.PhotoTranslateActivity
import com.talvitra.camera.watermark.R
import app.ui.sticker.LazyLoadFragment
import java.io.File

/**
 * The photo-translate camera: a back-camera preview whose shot, or a photo picked from the
 * album, opens PhotoTranslateActivity.
 */
class ComicCameraFragment : LazyLoadFragment() {
    /**
     * Null until the camera provider is ready; until then the shutter ignores taps.
     */
    private var imageCapture: ImageCapture? = null

    override fun getLayoutId(): Int = R.layout.fragment_comic_camera

    override fun loadData() {
        // Request code 1 takes the ordinary runtime path of checkPermissions, not the all-files
        // branch kept for code 2.
        requireActivity().checkPermissions(CAMERA_PERMISSIONS, 1) { startCamera() }
    }

    private fun startCamera() {
        val future = ProcessCameraProvider.getInstance(requireContext())
        // The listener runs on the main executor, so the view can be touched inside it.
        future.addListener({
            val provider = future.get()
            val preview = Preview.Builder().build()
            imageCapture = ImageCapture.Builder().build()
            // Unbinding first lets a repeated startCamera bind again without use cases left over
            // from an earlier binding.
            provider.unbindAll()
            provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
            preview.setSurfaceProvider(requireView().findViewById<PreviewView>(R.id.preview_view).surfaceProvider)
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    override fun setListeners() {
        requireView().findViewById<ImageView>(R.id.iv_take_photo).setOnClickListener {
            val capture = imageCapture ?: return@setOnClickListener
            // The millisecond timestamp names the file, so each shot is written to its own file.
            val file = File(requireContext().externalCacheDir, "${System.currentTimeMillis()}.jpg")
            capture.takePicture(
                ImageCapture.OutputFileOptions.Builder(file).build(),
                ContextCompat.getMainExecutor(requireContext()),
                CameraPhotoCaptureCallback(this, file)
            )
        }
        requireView().findViewById<ImageView>(R.id.iv_album).setOnClickListener { OpenScannerAction(this)() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = data?.getStringExtra("path")
        // All three conditions must hold, so a cancelled pick or a result with no path does
        // nothing.
        if (requestCode == 700 && resultCode == Activity.RESULT_OK && path != null) openTranslationFrom(path)
    }

    /** Opens the translate screen on the photo, from auto-detect to English. */
    fun openTranslationFrom(path: String) {
        val intent = Intent(requireContext(), PhotoTranslateActivity::class.java)
        intent.putExtra("photos", path)
        intent.putExtra("from", "auto")
        intent.putExtra("to", "en")
        intent.putExtra("fromTxt", "自动检测")
        intent.putExtra("toTxt", "英语")
        startActivity(intent)
    }
}
