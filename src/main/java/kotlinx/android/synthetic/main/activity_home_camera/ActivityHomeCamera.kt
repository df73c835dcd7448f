/*
 * Declares extension properties on ComicCameraActivity, each returning the view with the matching
 * id in activity_home_camera. Nothing is cached: every read calls findViewById again, so the value
 * follows the current view tree. Reading one before setContentView, or when the layout lacks the
 * id, gives null through the platform type.
 */
package kotlinx.android.synthetic.main.activity_home_camera

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.camera.app.activity.ComicCameraActivity
import com.talvitra.camera.watermark.R

// The views of activity_home_camera that HomeCameraCallback reads, in place of the Kotlin
// Android Extensions plugin, which cannot run under kotlin-maven-plugin.
val ComicCameraActivity.home_camera_left_all get() = findViewById<LinearLayout>(R.id.home_camera_left_all)
/**
 * Each getter's type parameter fixes the view class, so a view of another class under that id
 * fails with a ClassCastException when read.
 */
val ComicCameraActivity.home_camera_image_show get() = findViewById<ImageView>(R.id.home_camera_image_show)
val ComicCameraActivity.home_camera_image_back get() = findViewById<ImageView>(R.id.home_camera_image_back)
val ComicCameraActivity.home_camera_image_proportion get() = findViewById<TextView>(R.id.home_camera_image_proportion)
val ComicCameraActivity.home_camera_image_switch get() = findViewById<ImageView>(R.id.home_camera_image_switch)
val ComicCameraActivity.home_camera_image_take_picture get() = findViewById<ImageView>(R.id.home_camera_image_take_picture)
val ComicCameraActivity.ll_shuiyin get() = findViewById<LinearLayout>(R.id.ll_shuiyin)
val ComicCameraActivity.ll_weizhi get() = findViewById<LinearLayout>(R.id.ll_weizhi)
/**
 * Typed as the CameraX PreviewView, the surface that shows the camera preview.
 */
val ComicCameraActivity.home_camera_previewView get() = findViewById<PreviewView>(R.id.home_camera_previewView)
val ComicCameraActivity.home_camera_complete_all get() = findViewById<RelativeLayout>(R.id.home_camera_complete_all)
val ComicCameraActivity.home_camera_image_return get() = findViewById<TextView>(R.id.home_camera_image_return)
val ComicCameraActivity.home_camera_image_upload get() = findViewById<ImageView>(R.id.home_camera_image_upload)
val ComicCameraActivity.home_camera_mark get() = findViewById<FrameLayout>(R.id.home_camera_mark)
