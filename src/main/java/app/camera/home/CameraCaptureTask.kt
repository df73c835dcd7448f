/*
 * Handles a capture tap on the camera screen once the CAMERA permission is granted. When
 * activity.continuousCount is not 1, it hides the regular controls and starts a fixed-rate Timer
 * around activity.countdownTimer instead of shooting. Otherwise it takes one photo with the
 * activity's bound ImageCapture, writes it as a JPEG into externalCacheDir, and passes that file
 * to HomeCameraCallback on activity.cameraExecutor.
 */
package app.camera.home

import android.Manifest
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import app.common.action.Actions
import app.request.core.PermissionHolder
import camera.countdown.timer.CaptureTimerTask
import camera.countdown.timer.TimerState
import com.camera.app.activity.ComicCameraActivity
import com.talvitra.camera.watermark.R
import common.preferences.CityPreferences
import java.io.File
import java.text.SimpleDateFormat
import java.util.Timer

class CameraCaptureTask(private val activity: ComicCameraActivity) : Actions.Action {

    override fun perform() {
        // Without the permission it only requests it with code 0 and returns, so this tap takes no
        // photo.
        if (!PermissionHolder(activity)
                .isGranted(Manifest.permission.CAMERA)
        ) {
            activity.requestCameraPermission(0)
            return
        }

        // Any value other than 1, including 0, takes the countdown path and never reaches the
        // single-shot code below.
        if (activity.continuousCount != 1) {
            activity.backPressAction = 2
            activity.findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
            activity.findViewById<TextView>(R.id.home_camera_image_proportion).visibility =
                View.GONE
            activity.findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.home_camera_left_all).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility =
                View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
            activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
            activity.findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility =
                View.GONE
            activity.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility =
                View.GONE
            activity.findViewById<ImageView>(R.id.home_camera_image_cancel).visibility = View.VISIBLE
            val timerTask = activity.countdownTimer
            // Start the timer only if it is not already running
            if (timerTask.timer == null && timerTask.state != TimerState.START) {
                // Each java.util.Timer owns its own thread, so the guard keeps repeated taps from
                // adding more timers. The task runs at once (delay 0) and then every periodMillis,
                // for example every 1000 ms when periodMillis is 1000.
                val t = Timer()
                timerTask.timer = t
                t.scheduleAtFixedRate(
                    CaptureTimerTask(timerTask),
                    0,
                    timerTask.periodMillis.toLong()
                )
                timerTask.state = TimerState.START
            }
            return
        }

        // Without a bound capture use case (binding failed or not done yet) the tap takes no shot.
        val imageCapture = activity.imageCapture ?: return
        // isReversedHorizontal is the negated camera_mirror preference. With no stored value the
        // front camera gets false and the back camera gets true, while a stored true gives false
        // for either camera.
        val metadata = ImageCapture.Metadata()
        // The mirror preference has a different default depending on the selected camera
        metadata.isReversedHorizontal =
            if (activity.cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) !CityPreferences.sharedPreferences
                .getBoolean("camera_mirror", true) else !CityPreferences.sharedPreferences
                .getBoolean("camera_mirror", false)

        // The millisecond pattern gives each shot its own file name, but two shots within the same
        // millisecond map to the same path.
        val sdf = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS")
        val externalCacheDir = activity.externalCacheDir
        // A null, missing or non-directory cache dir ends the tap with no photo and no message.
        if (externalCacheDir == null || !externalCacheDir.exists() || !externalCacheDir.isDirectory) return
        val file = File(
            externalCacheDir.absolutePath + String.format(
                "/%s.jpg",
                sdf.format(System.currentTimeMillis())
            )
        )
        file.createNewFile()
        // createNewFile returns false for a file that already exists, so whether the file exists,
        // not that return value, decides whether capture goes on.
        if (!file.exists()) return
        val options = ImageCapture.OutputFileOptions.Builder(file)
            .setMetadata(metadata)
            .build()
        imageCapture.takePicture(
            options, activity.cameraExecutor,
            HomeCameraCallback(activity, file)
        )
    }
}
