package app.camera.home.action

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.camera.view.PreviewView
import app.location.common.PathUtils
import com.bumptech.glide.Glide
import com.camera.app.activity.ComicCameraActivity
import com.talvitra.camera.watermark.R
import u30e1ud06cud130u30e1.ud130u30e9ud06cud130uc6cc.ud06cud130uc6ccu30e1u30e9_2
import u30e1ud06cud130u30e1.ud130uc6ccud130uc6ccuc6ccud130ud130ud06cud06c.uc6ccu30e1u30e9ud06cuc6ccu30e9uc6ccu30e9u30e9.u30e1u30e1u30e9ud06cud130ud130
import u30e1ud06cud130u30e1.ud130uc6ccud130uc6ccuc6ccud130ud130ud06cud06c.uc6ccu30e1u30e9ud06cuc6ccu30e9uc6ccu30e9u30e9.u30e1ud130uc6ccud130u30e1
import java.io.File

class PhotoSaveCallback(
    private val activity: ComicCameraActivity,
    private val file: File,
    private val index: Int
) : u30e1ud130uc6ccud130u30e1.ud130uc6ccuc6ccud06cu30e9_2 {

    // Called once the photo has been written
    override fun ラララララ워(outputFileResults: u30e1ud130uc6ccud130u30e1.ud130ud06cud06cu30e1_2) {
        // Falls back to the target file's URI when the save result carries no URI.
        activity.savedImageUri = if (outputFileResults.ラララララ워 == null) Uri.fromFile(
            file
        ) else outputFileResults.ラララララ워

        // View changes are posted with runOnUiThread because this callback does not update views
        // directly.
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

        // Index is zero-based within the burst, so only the last shot refreshes the gallery and
        // restores the controls. With continuousCount 3, index 2 triggers it.
        if (index == activity.continuousCount - 1) {
            activity.runOnUiThread { onAllSaved(activity) }
        }
    }

    // Called when saving the photo fails
    override fun 워メラ크워ラ워ララ(exception: u30e1u30e1u30e9ud06cud130ud130) {
        // A failed save is only logged, and onAllSaved is not called for it.
        exception.printStackTrace()
    }

    companion object {
        fun showSavedImage(activity: ComicCameraActivity) {
            // Hides the live preview so the saved image shows in its place.
            activity.findViewById<PreviewView>(R.id.home_camera_previewView).setVisibility(View.INVISIBLE)
            Glide.with(activity).load(activity.savedImageUri)
                .into(activity.findViewById<ImageView>(R.id.home_camera_image_show))
        }

        fun onAllSaved(activity: ComicCameraActivity) {
            ComicCameraActivity.updateGallery(activity)
            ud06cud130uc6ccu30e1u30e9_2.터ラメ워크크크("已保存到相册")
            ComicCameraActivity.showCaptureControls(activity)
        }
    }
}
