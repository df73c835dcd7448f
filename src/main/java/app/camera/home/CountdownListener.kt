/*
 * Drives a timed shot. While the countdown runs, each tick shows the remaining whole seconds in
 * the chronometer. When it finishes, the chronometer is hidden and a main-thread coroutine, stored
 * in the activity's job, takes continuousCount photos. Each photo is written to a timestamped PNG
 * in the activity's save directory and reported to PhotoSaveCallback together with its index.
 */
package app.camera.home

import android.view.View
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.view.PreviewView
import com.talvitra.camera.watermark.R
import app.camera.home.action.PhotoSaveCallback
import com.camera.app.activity.ComicCameraActivity
import common.preferences.CityPreferences
import common.timer.countdown.CountDownTimerListener
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CountdownListener(private val activity: ComicCameraActivity) : CountDownTimerListener {

    override fun onFinish() {
        activity.findViewById<TextView>(R.id.home_camera_chronometer).visibility = View.GONE
        activity.job = CoroutineScope(Dispatchers.Main).launch {
            // 执行一次性或持续拍摄
            val photoCount = activity.continuousCount

            // The loop runs zero times when continuousCount is 0 or less. The one-second delay
            // comes before every shot, the first included, so a count of 3 takes about 3 seconds
            // plus capture time.
            for (i in 0 until photoCount) {
                delay(1000) // 每张照片间隔1秒

                // 拍摄
                activity.findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.VISIBLE
                // Without a bound capture use case the shot is skipped; a skipped last shot ends
                // the burst as a failed save does.
                val imageCapture = activity.imageCapture
                if (imageCapture == null) {
                    if (i == photoCount - 1) PhotoSaveCallback.onSaveFailed(activity)
                    continue
                }
                val metadata = ImageCapture.Metadata().apply {
                    // The mirror preference is negated: with no stored value, the front camera
                    // gets false and any other selector gets true.
                    isReversedHorizontal = if (activity.cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
                        !CityPreferences.sharedPreferences.getBoolean("camera_mirror", true)
                    } else !CityPreferences.sharedPreferences.getBoolean("camera_mirror", false)
                }

                val saveDir = File(activity.saveBitmapToDirectoryPath)
                if (!saveDir.exists()) {
                    saveDir.mkdirs()
                }

                // Millisecond file names stay distinct because shots are at least a second apart.
                val photoFile = File(
                    activity.saveBitmapToDirectoryPath,
                    "${System.currentTimeMillis()}.png"
                )
                val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build()

                // takePicture returns at once, and the save result arrives later on cameraExecutor
                // through the callback, which receives the index i.
                imageCapture.takePicture(
                    outputOptions,
                    activity.cameraExecutor,
                    PhotoSaveCallback(activity, photoFile, i)
                )
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        activity.findViewById<TextView>(R.id.home_camera_chronometer).visibility = View.VISIBLE
        // 更新倒计时显示
        val secondsRemaining = millisUntilFinished / 1000
        activity.findViewById<TextView>(R.id.home_camera_chronometer).text = secondsRemaining.toString()
    }

    override fun onCancel() {
    }
}
