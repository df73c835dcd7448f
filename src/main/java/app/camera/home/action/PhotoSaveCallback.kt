/*
 * Handles the outcome of one CameraX photo save, identified by its index within a possibly
 * continuous burst. On success it stores the saved Uri on the activity, shows that image in place
 * of the live preview on the UI thread, and broadcasts a media-scan request for the file's real
 * path. Only the callback whose index equals continuousCount - 1 finishes the burst, whether that
 * last save succeeded or failed: it refreshes the gallery, posts a toast and restores the capture
 * controls.
 */
package app.camera.home.action

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.camera.view.PreviewView
import app.location.common.PathUtils
import app.permission.postToast
import com.bumptech.glide.Glide
import com.camera.app.activity.ComicCameraActivity
import com.talvitra.camera.watermark.R
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageCapture
import java.io.File

class PhotoSaveCallback(
    private val activity: ComicCameraActivity,
    private val file: File,
    private val index: Int
) : ImageCapture.OnImageSavedCallback {

    // Called once the photo has been written
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // Falls back to a file Uri for the target file when CameraX reports no saved Uri, so
        // savedImageUri is set to a non-null Uri before the preview and the scan broadcast read
        // it.
        activity.savedImageUri = if (outputFileResults.savedUri == null) Uri.fromFile(
            file
        ) else outputFileResults.savedUri

        // View work is posted to the UI thread because this callback is not guaranteed to run on
        // it.
        activity.runOnUiThread { showSavedImage(activity) }

        // Let the media scanner index the saved file
        activity.sendBroadcast(
            Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                Uri.parse(
                    "file://" + PathUtils.getRealPath(activity, activity.savedImageUri)
                )
            )
        )

        // With continuousCount 3, only the callback built with index 2 ends the burst; earlier
        // shots just show their image and trigger a scan.
        if (index == activity.continuousCount - 1) {
            activity.runOnUiThread { onAllSaved(activity) }
        }
    }

    // Called when saving the photo fails
    override fun onError(exception: ImageCaptureException) {
        // A failed last shot still refreshes the gallery and restores the controls, and says so.
        exception.printStackTrace()
        if (index == activity.continuousCount - 1) {
            activity.runOnUiThread { onSaveFailed(activity) }
        }
    }

    companion object {
        fun showSavedImage(activity: ComicCameraActivity) {
            activity.findViewById<PreviewView>(R.id.home_camera_previewView).setVisibility(View.INVISIBLE)
            Glide.with(activity).load(activity.savedImageUri)
                .into(activity.findViewById<ImageView>(R.id.home_camera_image_show))
        }

        /**
         * Both end-of-burst helpers refresh the gallery and restore the controls, and differ only
         * in the toast text.
         */
        fun onAllSaved(activity: ComicCameraActivity) {
            activity.updateGallery()
            postToast("已保存到相册")
            activity.showCaptureControls()
        }

        fun onSaveFailed(activity: ComicCameraActivity) {
            activity.updateGallery()
            postToast("保存失败")
            activity.showCaptureControls()
        }
    }
}
