/*
 * Runs a CameraX camera screen, front camera by default, that overlays a draggable watermark
 * chosen by type number and supports jigsaw frame styles in which the preview shrinks to one cell
 * of a grid overlay. startCamera gets the ProcessCameraProvider on the main executor, binds
 * preview, capture and analysis use cases, and then calls refreshWatermark to rebuild the overlay
 * for the current preview size; onPause unbinds, and onResume rebinds only after such a pause.
 * resetPreviewFrame sizes the preview and the overlay cells from previewSize according to
 * frameStyle, while clearPreviewImages empties those cells and resets stepIndex. takePicture
 * renders a view into a bitmap, adding the watermark layer when it is visible. It saves the result
 * as a PNG in public DCIM before Android Q, or as a JPEG through MediaStore from Q on, and then
 * restores the camera controls.
 */
package com.camera.app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.display.DisplayManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import app.camera.home.callback.CameraPermissionCallback
import app.camera.home.LocatedCityHandler
import app.common.util.StorageHelper
import app.location.CityLocator
import app.permission.CAMERA_PERMISSIONS
import app.permission.checkPermissions
import app.permission.postToast
import app.ui.sticker.OptionPopupWindow
import app.ui.sticker.StickerPickerDialog
import com.talvitra.camera.watermark.base.CameraHomeActivity
import com.talvitra.camera.watermark.R
import com.mvnmgfe.flsejklrg.WatermarkMode
import common.preferences.CityPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timer.countdown.core.CountdownTimer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Holds the camera, watermark and jigsaw state that the methods below read and change.
 * cameraExecutor is lateinit, so it has to be assigned before the startCamera listener hands it to
 * the analyzer and before onDestroy shuts it down; reading it earlier throws
 * UninitializedPropertyAccessException.
 */
class ComicCameraActivity : CameraHomeActivity() {


    /**
     * Current watermark selection; when it is null, refreshWatermark returns before touching the
     * mark layer. Its type picks the inflated layout, and refreshWatermark writes the clamped left
     * and top back into it, so the position survives the next rebuild.
     */
    var watermark: WatermarkMode? = null
    /**
     * Jigsaw layout selector: 0 is the single full preview, and 1 through 6 pick
     * activity_comic_camera_frame_1 to _6 and their cell ids in resetPreviewFrame and
     * clearPreviewImages. Any other value matches no branch in either method, and
     * showCameraControls brings back the watermark and location bars only when it is 0.
     */
    var frameStyle = 0
    /**
     * Must be assigned before the startCamera listener runs and before onDestroy, since both read
     * it and a lateinit read before assignment throws.
     */
    lateinit var cameraExecutor: ExecutorService
    /**
     * Set by the startCamera listener once the provider future completes. onPause unbinds and sets
     * wasPaused only when this is non-null, so onResume will not rebind after a pause that came
     * before the first successful bind.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Shared preview layout params that resetPreviewFrame and clearPreviewImages resize and
     * re-anchor in place before handing them back to the preview view. Every write goes through
     * ?., so while this is null those size and gravity changes are skipped.
     */
    var previewLayoutParams: FrameLayout.LayoutParams? = null
    /**
     * Coroutine handle that onBackPressed cancels in its action 2 branch; while it is null, that
     * cancel does nothing.
     */
    var job: Job? = null
    /**
     * Lens passed to bindToLifecycle; a new value takes effect only the next time startCamera
     * binds.
     */
    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    private var preview: Preview? = null
    /**
     * Rebuilt on every startCamera; displayListener updates its targetRotation when the watched
     * display rotates, with no rebind needed.
     */
    var imageCapture: ImageCapture? = null
    /**
     * Root of the inflated jigsaw layout for the current frameStyle, set by resetPreviewFrame.
     * clearPreviewImages casts its cell lookups with as ImageView, so for styles 1 to 6 this must
     * hold the matching layout; a null lookup there throws instead of being skipped.
     */
    var overlayView: View? = null
    /**
     * Display whose rotation changes reach imageCapture. It starts at -1, which is
     * Display.INVALID_DISPLAY and equals no real display id, so displayListener ignores every
     * change until this holds the preview's display id.
     */
    private var displayId = -1
    /**
     * Handler on the looper of the thread that constructs the activity; onDestroy drops all of its
     * pending callbacks and messages at once.
     */
    val handler = Handler()
    /**
     * Shot count for continuous mode; showCaptureControls shows the continuous tip when it is
     * above 1 and otherwise restores the watermark and location bars.
     */
    var continuousCount = 1
    /**
     * Position within the current jigsaw grid; clearPreviewImages puts it back to 0 for styles 1
     * to 6, so filling starts over at the first cell.
     */
    var stepIndex = 0
    /**
     * Created with 5000L and 1000L; onBackPressed action 2 and onDestroy both cancel it with true.
     */
    val countdownTimer = CountdownTimer(5000L, 1000L)

    /**
     * Base size in pixels for the preview, capture and analysis target resolution and for every
     * jigsaw cell. 1440 / 1080 is 4:3, and the cells divide it; for example, frameStyle 2 gives
     * 540 x 720 quarters and frameStyle 6 gives 540 x 480 sixths.
     */
    var previewSize: Size = Size(1080, 1440)
    /**
     * Decimal forms of 4/3 and 16/9 for aspect comparisons; 1440 / 1080 = 1.333..., so previewSize
     * matches ratio4to3.
     */
    var ratio4to3 = 1.3333333333
    var ratio16to9 = 1.7777777777

    /**
     * Exposed read-only through savedUri.
     */
    var savedImageUri: Uri? = null
    /**
     * Set by onPause after an unbind, so that onResume knows to rebind through startCamera.
     */
    private var wasPaused = false
    private var hasStarted = false
    /**
     * Selects the cleanup onBackPressed runs before finishing: 1 and 3 clear the cells and restore
     * the camera controls, 2 also stops the countdown and the job, and any other value just
     * finishes. Each handled branch resets it to 0.
     */
    var backPressAction = 0

    /** True while the jigsaw (multi-cell frame) mode is on. */
    var isJigsawMode = false
    var stickerPicker: StickerPickerDialog? = null
    var optionPopup: OptionPopupWindow? = null

    /**
     * Resolved on first access; onDestroy reads it to unregister displayListener, which creates it
     * at that point if nothing used it earlier.
     */
    val displayManager by lazy {
        getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }
    /**
     * Lazy so that resources is read only after the activity has a context; the value is
     * StorageHelper's root path, a slash, and the app_name string resource.
     */
    private val saveDirPath by lazy {
        StorageHelper.getRootDir().path + "/" + resources.getString(R.string.app_name)
    }

    /**
     * Starts the camera permission check through checkPermissions with CAMERA_PERMISSIONS and the
     * value 1; the outcome goes to a CameraPermissionCallback holding this activity, not back to
     * the caller.
     */
    @SuppressLint("CheckResult")
    fun requestCameraPermission(offset: Int) {
        checkPermissions(
            CAMERA_PERMISSIONS,
            1,
            CameraPermissionCallback(this)
        )
    }

    /**
     * Switches the location row to its loading state (row hidden, progress bar shown) and restarts
     * a location request whose result is delivered to a LocatedCityHandler built around this
     * activity.
     */
    fun startLocation() {
        findViewById<LinearLayout>(R.id.ll_weizhi_nom).visibility = GONE
        findViewById<ProgressBar>(R.id.pb_weizhi_progress).visibility = VISIBLE
        val locationHelper = CityLocator.getInstance()
        // initializes the location client before the listener is set
        locationHelper.locationClient
        locationHelper.setCallback(LocatedCityHandler(this))
        // Stop is called before start, so each call restarts the client from a stopped state.
        locationHelper.locationClient.stopLocation()
        locationHelper.locationClient.startLocation()
    }

    /**
     * Keeps captures upright when the device rotates: only onDisplayChanged acts, and only for the
     * display stored in displayId, by copying the preview display's rotation into
     * imageCapture.targetRotation. Added and removed displays are ignored, and onDestroy
     * unregisters the listener from displayManager.
     */
    val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
        // The elvis Unit gives the expression body a Unit result when the preview view is not
        // found, which matches the listener's return type.
        override fun onDisplayChanged(displayId: Int) = findViewById<PreviewView>(R.id.home_camera_previewView)?.let { view ->
            if (displayId == this@ComicCameraActivity.displayId) {
                Log.d("ComicCameraActivity", "Rotation changed: ${view.display.rotation}")
                imageCapture?.targetRotation = view.display.rotation
            }
        } ?: Unit
    }

    /**
     * Read-only view of savedImageUri for callers outside the class.
     */
    val savedUri: Uri?
        get() = savedImageUri

    /**
     * Reads the default display's metrics into a fresh DisplayMetrics and returns widthPixels. The
     * value follows the current orientation, so a 1080 x 2340 screen reports the longer side in
     * landscape.
     */
    fun screenWidth(): Int {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    /**
     * Writes a quality-100 JPEG into MediaStore under DCIM/<image>, named by the current
     * millisecond. Used from takePicture only on Q and later. A failed insert or write throws, so
     * takePicture reports the failure.
     */
    fun saveBitmapToGallery(activity: Activity, image: String, bm: Bitmap) {
        val name = "IMG_${System.currentTimeMillis()}.jpg"
        val mimeType = "image/jpeg"
        val directory = "DCIM/" + image
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        // RELATIVE_PATH places the entry under DCIM/<image>; takePicture passes the app label, so
        // the shots land in a DCIM subfolder named after the app. This column exists only from
        // Android Q on, which is why takePicture uses this path only for Q and later.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
        val resolver: ContentResolver = activity.contentResolver
        // Picks the external images collection when shared storage is mounted and the internal
        // collection otherwise; a null result means the insert failed and becomes the IOException
        // below.
        val uri: Uri? = resolver.insert(
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // 外部存储
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else {
                // 内部存储
                MediaStore.Images.Media.INTERNAL_CONTENT_URI
            }, values
        )
        if (uri != null) {
            try {
                val out: OutputStream? = resolver.openOutputStream(uri)
                // Quality 100 is the highest JPEG setting, though JPEG stays lossy; the stream is
                // flushed and closed only after the whole image is written.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out)
                if (out != null) {
                    out.flush()
                    out.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // Rethrowing after logging lets the outer catch in takePicture show the failure
                // toast instead of the saved one.
                throw e
            }
        } else throw IOException("MediaStore insert failed")
    }


    /**
     * Folder under StorageHelper's root that updateGallery scans; saveBitmapToDirectory itself
     * writes under the public DCIM folder.
     */
    val saveBitmapToDirectoryPath: String
        get() {
            return saveDirPath
        }

    /**
     * Save path for versions before Q: writes the bitmap as a PNG into DCIM/<app_name> in public
     * external storage, then asks the media scanner to index it so the gallery shows it. Failures
     * to create the folder or write the file throw IOException, which takePicture turns into the
     * failure toast.
     */
    fun saveBitmapToDirectory(app_name: String, bitmap: Bitmap) {
        val path =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + app_name;

        val appDir = File(path);
        // The image is saved only if the directory already exists or can be created; else it throws.
        if (appDir.exists() && appDir.isDirectory || appDir.mkdirs()) {
            try {
                val fileName = "IMG_"
                // createTempFile inserts a generated part between the IMG_ prefix and the .png
                // suffix and creates the file atomically, so repeated captures never overwrite one
                // another; the prefix must be at least three characters, which IMG_ meets.
                val file = File.createTempFile(fileName, ".png", appDir)
                val outputStream = FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
                outputStream.close()

                // Null MIME types let the scanner infer the type from the .png extension, and the
                // null callback means no completion notice is awaited.
                MediaScannerConnection.scanFile(
                    getApplicationContext().getApplicationContext(),
                    arrayOf(file.absolutePath),
                    null,
                    null
                )
            } catch (e: IOException) {
                e.printStackTrace()
                // Rethrown for the same reason as in saveBitmapToGallery, so that takePicture
                // reports the failure.
                throw e
            }
        } else throw IOException("Cannot create $path")
    }

    /**
     * Every branch ends by finishing the activity; backPressAction only decides what is tidied up
     * first. Actions 1 and 3 do the same work: they clear the captured cells, schedule
     * showCameraControls and reset the action to 0.
     */
    override fun onBackPressed() {

        when (backPressAction) {
            1 -> {
                clearPreviewImages()
                showCameraControls()
                backPressAction = 0
                finish()
            }

            // Action 2 stops the countdown and the job first, then launches a Main coroutine.
            // Because launch dispatches the block, the clear and the showCaptureControls call 500
            // ms later run after this method has returned and finish has been requested.
            2 -> {
                countdownTimer.cancel(true)
                job?.cancel()
                CoroutineScope(Dispatchers.Main).launch {

                    clearPreviewImages()
                    delay(500)
                    showCaptureControls()

                }
                backPressAction = 0
                finish()
            }

            3 -> {
                clearPreviewImages()
                showCameraControls()
                backPressAction = 0
                finish()

            }

            else -> finish()
        }


    }

    /**
     * Rebuilds the watermark layer from scratch: empties home_camera_mark, gives it the preview's
     * layout params so both cover the same area, inflates the layout for watermark.type, places it
     * and attaches a WatermarkTouchListener. Callers run it after the preview size changes, as
     * startCamera and resetPreviewFrame do, because width and height are read from the preview's
     * params at call time.
     */
    fun refreshWatermark() {
        if (watermark == null) return
        (findViewById<View>(R.id.home_camera_mark) as FrameLayout).removeAllViews()
        // These are the params' width and height fields, not the measured size, so they hold pixel
        // sizes only when set numerically, as resetPreviewFrame does; MATCH_PARENT and
        // WRAP_CONTENT appear as -1 and -2.
        val width = findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams.width
        val height = findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams.height
        val layoutParams =
            findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams as FrameLayout.LayoutParams
        // The same LayoutParams instance is assigned, so the mark layer copies the preview's size,
        // gravity and margins, and a later in-place change to that instance affects both views at
        // their next layout.
        findViewById<View>(R.id.home_camera_mark).layoutParams =
            layoutParams
        // Location label read from CityPreferences; when it is null or empty, every
        // location-bearing layout below falls back to a fixed placeholder text.
        val aoiname = CityPreferences.getString("location_city_aoiname")

        // Maps type n to the layout whose name spells n + 1, for example 1 to mode_two and 73 to
        // mode_seventyfour. Types 2, 3, 5, 10, 12, 19 to 23, 26, 30, 32, 34, 37, 40 to 50, 54 to
        // 56, 63, 66, 67, 69, 70 and 73 also fill tv_watermark_location, so their layouts must
        // contain that id or the text assignment throws.
        val view = when (watermark?.type) {
            1 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_two, null)
            }

            2 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_three, null).also { view ->
                        val textView =
                            view.findViewById<TextView>(R.id.tv_watermark_location)
                        // Uses the stored name when present; an empty string is treated the same
                        // as null here.
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            3 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_four, null).also { view ->
                        val textView =
                            view.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            4 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_five, null)
            }

            5 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_six, null).also { view ->
                        val textView =
                            view.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            6 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_seven, null)
            }

            7 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_eight, null)
            }

            8 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_nine, null)
            }

            9 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_ten, null)
            }

            10 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_eleven, null).also { view ->
                        val textView =
                            view.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            11 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_twelve, null)
            }

            12 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_thirteen, null).also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            13 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_fourteen, null)
            }

            14 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_fifteen, null)
            }

            15 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_sixteen, null)
            }

            16 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_seventeen, null)
            }

            17 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_eighteen, null)
            }

            18 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_nineteen, null)
            }

            19 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_twenty, null).also { view ->
                        val textView =
                            view.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            20 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_twentyone, null).also { view ->
                        val textView =
                            view.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            21 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_twentytwo, null).also { view ->
                        val textView =
                            view.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            22 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_twentythree, null).also { view ->
                        val textView =
                            view.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            23 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_twentyfour, null)
                    .also { view ->
                        val textView =
                            view.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            24 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_twentyfive, null)
            }

            25 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_twentysix, null)
            }

            26 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_twentyseven, null).also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            27 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_twentyeight, null)
            }

            28 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_twentynine, null)
            }

            29 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_thirty, null)
            }

            30 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_thirtyone, null). also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            31 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_thirtytwo, null)
            }

            32 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_thirtythree, null). also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            33 -> {
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_thirtyfour, null)
            }

            34 -> {
                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_thirtyfive, null). also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            35 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_thirtysix, null)
            }

            36 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_thirtyseven, null)
            }

            37 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_thirtyeight, null).also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            38 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_thirtynine, null)
            }

            39 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_forty, null)
            }

            40 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fortyone, null)  . also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            41 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fortytwo, null)  . also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            42 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fortythree, null)  . also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            43 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fortyfour, null)  . also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            44 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fortyfive, null)  . also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            45 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fortysix, null)  . also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            46 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fortyseven, null)  . also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            47 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fortyeight, null)  . also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            48 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fortynine, null).also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            49 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fifty, null)  . also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            50 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fiftyone, null).also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            51 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_fiftytwo, null)
            }

            52 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_fiftythree, null)
            }

            53 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_fiftyfour, null)
            }

            54 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fiftyfive, null) .also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            55 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fiftysix, null) . also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            56 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_fiftyseven, null).also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            57 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_fiftyeight, null)
            }

            58 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_fiftynine, null)
            }

            59 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_sixty, null)
            }

            60 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_sixtyone, null)
            }

            61 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_sixtytwo, null)
            }

            62 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_sixtythree, null)
            }

            63 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_sixtyfour, null).also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            64 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_sixtyfive, null)
            }

            65 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_sixtysix, null)
            }

            66 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_sixtyseven, null).also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            67 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_sixtyeight, null).also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            68 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_sixtynine, null)
            }

            69 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_seventy, null).also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            70 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_seventyone, null).also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            71 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_seventytwo, null)
            }

            72 -> {

                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_seventythree, null)
            }

            73 -> {

                LayoutInflater.from(this)
                    .inflate(R.layout.custom_watermark_mode_seventyfour, null).also {
                        val textView =
                            it.findViewById<TextView>(R.id.tv_watermark_location)
                        if (aoiname.isNullOrEmpty()) {
                            textView.text = "我在这里"
                        } else {
                            textView.text = aoiname
                        }
                    }
            }

            else -> {

                // Any type not listed, including 0 and values above 73, reuses the type 1 layout.
                LayoutInflater.from(this).inflate(R.layout.custom_watermark_mode_two, null)
            }
        }

        // Measuring with 0, 0 passes an UNSPECIFIED spec on both axes, so measuredHeight is the
        // layout's natural height; the placement below needs it before the view is attached.
        view.measure(0, 0)
        // 20 dp converted to pixels through densityDpi / 160; at 480 dpi this is 3.0 * 20 = 60 px,
        // used as the default left margin.
        val offset = (resources.displayMetrics.densityDpi / 160.0f * 20).toInt()
        val layoutParams1 =
            if (watermark!!.type == 9 || watermark!!.type == 13)
                ViewGroup.LayoutParams(-1, -2)
            else
                ViewGroup.LayoutParams(-2, -2)
        val layoutParams2 = ViewGroup.MarginLayoutParams(layoutParams1)
        // A stored top of -1 means unset and puts the watermark flush with the bottom edge;
        // otherwise only a position past the bottom is clamped. With height 1440 and a measured
        // height of 200, unset gives 1240, 1300 gives 1240, and 500 stays 500.
        val top =
            if (watermark!!.top != -1)
                if (watermark!!.top > height - view.measuredHeight)
                    height - view.measuredHeight
                else
                    watermark!!.top
            else height - view.measuredHeight
        // A stored left is used unchanged; when it is unset, it is 0 for the full-width types 9
        // and 13 and the 20 dp offset for all others.
        val left =
            if (watermark!!.left != -1) {
                watermark!!.left
            } else {
                if (watermark!!.type == 9 || watermark!!.type == 13) 0 else offset
            }

        layoutParams2.topMargin = top
        layoutParams2.leftMargin = left
        // Writing the resolved values back replaces the -1 markers, so the next rebuild keeps the
        // same spot instead of snapping back to the bottom.
        watermark!!.left = left
        watermark!!.top = top
        // FrameLayout.LayoutParams built from the margin params keeps both margins; its gravity is
        // left unset, so FrameLayout places the view from the top start corner.
        view.layoutParams = FrameLayout.LayoutParams(layoutParams2)
        // The listener receives the same width and height used for clamping here, plus the
        // activity.
        view.setOnTouchListener(
            WatermarkTouchListener(
                width,
                height,
                this@ComicCameraActivity
            )
        )
        (findViewById<View>(R.id.home_camera_mark) as FrameLayout).addView(view)
    }

    /**
     * Restores the live-camera UI 200 ms later on the main thread: shows the top controls, the
     * preview and the shutter, and hides the completion panel. The watermark bar, the location bar
     * and the mark layer are shown again only when frameStyle is 0, so jigsaw modes leave them as
     * they were.
     */
    fun showCameraControls() {
        CoroutineScope(Dispatchers.Main).launch {
            delay(200)
            findViewById<ImageView>(R.id.home_camera_image_back).visibility = VISIBLE
            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = VISIBLE
            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.home_camera_left_all).visibility = VISIBLE
            findViewById<PreviewView>(R.id.home_camera_previewView).visibility = VISIBLE
            findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = GONE
            findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = VISIBLE
            if (frameStyle == 0) {
                findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = VISIBLE
                findViewById<LinearLayout>(R.id.ll_weizhi).visibility = VISIBLE
                findViewById<FrameLayout>(R.id.home_camera_mark).visibility =
                    VISIBLE
            }

        }
    }


    /**
     * Empties the captured images for the current frameStyle; setImageResource(0) removes the
     * drawable, since 0 names no resource. For styles 1 to 6 it also resets stepIndex and
     * re-anchors previewLayoutParams with a zero top margin. Styles outside 0 to 6 do nothing.
     */
    fun clearPreviewImages() {
        when (frameStyle) {
            0 -> findViewById<ImageView>(R.id.home_camera_image_show).setImageResource(0)
            1 -> {

                // Gravity and topMargin change only the params object here; they reach the preview
                // when these params are next assigned to it, as resetPreviewFrame and style 5
                // below do.
                stepIndex = 0
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_two_one) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_two_two) as ImageView)
                    .setImageResource(0)
                previewLayoutParams?.gravity = Gravity.TOP
                previewLayoutParams?.topMargin = 0
            }

            2 -> {

                stepIndex = 0
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_four_one) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_four_two) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_four_three) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_four_four) as ImageView)
                    .setImageResource(0)
                previewLayoutParams?.gravity = Gravity.TOP or Gravity.START
                previewLayoutParams?.topMargin = 0
            }


            3 -> {
                stepIndex = 0
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_longTwo_one) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_longTwo_two) as ImageView)
                    .setImageResource(0)
                previewLayoutParams?.gravity = Gravity.START
                previewLayoutParams?.topMargin = 0
            }

            4 -> {

                stepIndex = 0
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_threethree_one) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_threethree_two) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_threethree_there) as ImageView)
                    .setImageResource(0)
                previewLayoutParams?.gravity = Gravity.TOP
                previewLayoutParams?.topMargin = 0
            }

            5 -> {

                stepIndex = 0
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_twotwo_one) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_twotwo_two) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_twotwo_there) as ImageView)
                    .setImageResource(0)
                previewLayoutParams?.gravity = Gravity.TOP
                previewLayoutParams?.topMargin = 0
                // Style 5's first cell is full width by half height, 1080 x 720 by default, so the
                // preview is sized back to that cell and reassigned.
                previewLayoutParams?.width = previewSize.width
                previewLayoutParams?.height = previewSize.height / 2
                findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams =
                    previewLayoutParams
            }

            6 -> {

                stepIndex = 0
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_one) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_two) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_three) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_four) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_five) as ImageView)
                    .setImageResource(0)
                (overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_six) as ImageView)
                    .setImageResource(0)
                previewLayoutParams?.gravity = Gravity.TOP or Gravity.START
                previewLayoutParams?.topMargin = 0
            }
        }

    }

    /**
     * Binds the camera asynchronously; the listener runs on the main executor once
     * ProcessCameraProvider is ready. It builds preview, still capture and analysis use cases
     * aimed at previewSize and the preview display's current rotation, rebinds them to this
     * activity's lifecycle with cameraSelector, and then runs refreshWatermark whether or not
     * binding succeeded. A failed or interrupted provider future makes the listener return with
     * nothing bound.
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun startCamera() {
        Log.e("startCamera", "....")
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            {
                try {
                    cameraProvider = cameraProviderFuture.get()
                } catch (e: InterruptedException) {
                    return@addListener
                } catch (e: ExecutionException) {
                    return@addListener
                }
                val metrics = DisplayMetrics()
                findViewById<PreviewView>(R.id.home_camera_previewView).display.getRealMetrics(metrics)
                val widthPixels = metrics.widthPixels
                val heightPixels = metrics.heightPixels
                val previewRatio = max(widthPixels, heightPixels).toDouble() / min(widthPixels, heightPixels)
                // aspect ratio comparison whose result is not used
                abs(previewRatio - 4.0 / 3.0)
                abs(previewRatio - 16.0 / 9.0)
                // Read from the preview view's display, so the view must be attached; this one
                // rotation feeds all three builders below.
                val rotation = findViewById<PreviewView>(R.id.home_camera_previewView).display.rotation
                // A local copy lets the compiler treat the value as non-null, since the property
                // is a mutable var and cannot be smart-cast.
                val cameraProvider = cameraProvider
                    ?: throw IllegalStateException("Camera initialization failed.")
                // setTargetResolution is a request: CameraX picks the closest supported size,
                // expressed in the orientation of the target rotation.
                preview = Preview.Builder()
                    .setTargetRotation(rotation)
                    .setTargetResolution(previewSize)
                    .build()
                // MAXIMIZE_QUALITY favours image quality over capture latency, and the flash is
                // fixed off.
                imageCapture = ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                    .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                    .setTargetRotation(rotation)
                    .setTargetResolution(previewSize)
                    .build()
                val imageAnalysis = ImageAnalysis.Builder()
                    .setTargetResolution(previewSize)
                    .setTargetRotation(rotation)
                    .build()
                imageAnalysis.setAnalyzer(cameraExecutor) { image ->
                    val rotationDegrees = image.imageInfo.rotationDegrees
                }
                // Unbinding everything first lets the rebuild replace use cases bound earlier,
                // such as those from before a pause, rather than adding a second set to the same
                // lifecycle.
                cameraProvider.unbindAll()
                try {
                    // Binding to this activity makes CameraX open and close the camera with its
                    // lifecycle; the surface provider is attached after the bind succeeds, and a
                    // failure is only logged.
                    cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, imageAnalysis)
                    preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.home_camera_previewView).surfaceProvider)
                } catch (e: Exception) {
                    Log.e("ComicCameraActivity", "Failed to bind use cases", e)
                }
                refreshWatermark()
            },
            ContextCompat.getMainExecutor(this)
        )
    }

    /** Scans the photos saved in saveBitmapToDirectoryPath into the gallery. */
    fun updateGallery() {
        // listFiles returns null when the folder is missing or is not a directory, which ends the
        // method with nothing scanned; otherwise every entry's path goes to the scanner in one
        // call.
        val files = File(saveBitmapToDirectoryPath).listFiles() ?: return
        MediaScannerConnection.scanFile(this, files.map { it.absolutePath }.toTypedArray(), null, null)
    }

    private fun showToastSaved() {
        postToast("已保存到相册")
    }


    /**
     * Releases what this activity started: the analysis executor, the display listener, the
     * countdown and any pending handler work.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        countdownTimer.cancel(true)
        handler.removeCallbacksAndMessages(null)
    }


    override fun onPause() {
        super.onPause()
        // The unbind, and with it the wasPaused flag that onResume checks, happens only once a
        // provider exists.
        cameraProvider?.let {
            wasPaused = true
            it.unbindAll()
        }

    }

    /**
     * On the first resume wasPaused is still false, so binding is left to whichever code first
     * calls startCamera; later resumes rebind what onPause released.
     */
    override fun onResume() {
        super.onResume()
        if (wasPaused) {
            startCamera()
        }

    }


    /**
     * Immediate counterpart of showCameraControls: shows the capture controls and the preview, and
     * hides the chronometer, the completion panel and the cancel button. It does not look at
     * frameStyle; continuousCount alone decides between the continuous tip and the watermark,
     * location and mark layers.
     */
    fun showCaptureControls() {
        findViewById<ImageView>(R.id.home_camera_image_back).visibility = VISIBLE
        findViewById<TextView>(R.id.home_camera_image_proportion).visibility = VISIBLE
        findViewById<ImageView>(R.id.home_camera_image_switch).visibility = VISIBLE

        findViewById<ImageView>(R.id.home_camera_image_back).visibility = VISIBLE
        findViewById<TextView>(R.id.home_camera_image_proportion).visibility = VISIBLE
        findViewById<ImageView>(R.id.home_camera_image_switch).visibility = VISIBLE
        findViewById<LinearLayout>(R.id.home_camera_left_all).visibility = VISIBLE
        findViewById<PreviewView>(R.id.home_camera_previewView).visibility = VISIBLE
        findViewById<TextView>(R.id.home_camera_chronometer).visibility = GONE
        findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = VISIBLE
        findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = GONE
        if (continuousCount > 1) {
            findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = GONE
            findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.ll_weizhi).visibility = VISIBLE
            findViewById<FrameLayout>(R.id.home_camera_mark).visibility = VISIBLE
        }
        findViewById<ImageView>(R.id.home_camera_image_cancel).visibility = GONE

    }

    /**
     * Renders the given view into a new bitmap of the same size, overlays the watermark layer when
     * it is visible, and saves the result with the method that fits the Android version. On
     * success it shows the saved toast and returns to the live camera through clearPreviewImages
     * and showCameraControls. Any exception along the way, including the IllegalArgumentException
     * that a null or unmeasured view causes through a 0 x 0 bitmap, reaches the outer catch, which
     * shows the failure toast.
     */
    fun takePicture(view: View?) {
        try {
            val bitmap1 = view.run {createBitmap(this?.width?:0,this?.height?:0)}
            val canvas1 = Canvas(bitmap1)
            view?.draw(canvas1)
            val findViewById = findViewById<View>(R.id.home_camera_mark)
            // The mark layer is drawn into a second bitmap the size of the view and composited at
            // 0, 0, so its content lands at the layer's own origin within the captured image.
            if (findViewById.visibility == VISIBLE) {
                val bitmap = view.run {createBitmap(this?.width?:0,this?.height?:0)}
                val canvas = Canvas(bitmap)

                findViewById<FrameLayout>(R.id.home_camera_mark)?.draw(canvas)
                canvas1.drawBitmap(bitmap, 0.0f, 0.0f, null)

            }
            try {
                val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
                // The app label names the DCIM subfolder in both save paths.
                val appName =
                    packageManager.getApplicationLabel(applicationInfo) as String // 获得应用名字
                // Below Q the file is written directly into public DCIM; from Q on, MediaStore's
                // RELATIVE_PATH column is available and used instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    bitmap1?.run {
                        saveBitmapToDirectory(
                            appName,
                            this
                        )
                    }
                } else {
                    bitmap1?.run {
                        saveBitmapToGallery(
                            this@ComicCameraActivity,
                            appName,
                            this
                        )
                    }
                }
                // The bitmap is no longer needed once it is saved, so its pixel memory is released
                // right away rather than waiting for garbage collection.
                if (!bitmap1.isRecycled)
                    bitmap1.recycle()

                System.gc()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            showToastSaved()
            clearPreviewImages()
            showCameraControls()
        } catch (_: Exception) {
            postToast("保存失败")
        }
    }


    /**
     * Rebuilds the capture area for frameStyle: clears the single image view, swaps in the jigsaw
     * overlay and shrinks the preview to the size of one cell. Style 0 instead removes the
     * overlay, restores the full previewSize and refreshes the watermark. Styles outside 0 to 6
     * only clear the single image view.
     */
    fun resetPreviewFrame() {

        findViewById<ImageView>(R.id.home_camera_image_show).setImageResource(0)
        when (frameStyle) {
            0 -> {
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                previewLayoutParams?.width = previewSize.width
                previewLayoutParams?.height = previewSize.height
                findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams =
                    previewLayoutParams
                // Called after the preview params are reassigned, because refreshWatermark reads
                // the preview's width and height and copies its params onto the mark layer.
                refreshWatermark()
                val layoutParams = findViewById<ImageView>(R.id.home_camera_image_show).layoutParams
                layoutParams.width = previewSize.width
                layoutParams.height = previewSize.height
                findViewById<ImageView>(R.id.home_camera_image_show).layoutParams = layoutParams
            }

            1 -> {
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                // Inflating with a null parent drops the root's XML layout params; addView then
                // gives the root FrameLayout defaults, MATCH_PARENT in both directions.
                overlayView = LayoutInflater.from(this)
                    .inflate(R.layout.activity_comic_camera_frame_1, null)
                findViewById<FrameLayout>(R.id.home_camera_frame_show).addView(overlayView)
                previewLayoutParams?.width = previewSize.width
                // With the default previewSize of 1080 x 1440, this style uses two 1080 x 720
                // cells, and the preview takes the size of one.
                previewLayoutParams?.height = previewSize.height / 2
                findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams =
                    previewLayoutParams
                // LinearLayout.LayoutParams assume that each cell's parent in the inflated layout
                // is a LinearLayout, which reads them during measure.
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_two_one)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width, previewSize.height / 2)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_two_two)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width, previewSize.height / 2)
            }

            2 -> {
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                overlayView = LayoutInflater.from(this)
                    .inflate(R.layout.activity_comic_camera_frame_2, null)
                findViewById<FrameLayout>(R.id.home_camera_frame_show).addView(overlayView)
                // Four quarters of 540 x 720 each for the default previewSize.
                previewLayoutParams?.width = previewSize.width / 2
                previewLayoutParams?.height = previewSize.height / 2
                findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams =
                    previewLayoutParams
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_four_one)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height / 2)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_four_two)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height / 2)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_four_three)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height / 2)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_four_four)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height / 2)
            }

            3 -> {
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                overlayView = LayoutInflater.from(this)
                    .inflate(R.layout.activity_comic_camera_frame_3, null)
                findViewById<FrameLayout>(R.id.home_camera_frame_show).addView(overlayView)
                // Two tall halves of 540 x 1440 each by default.
                previewLayoutParams?.width = previewSize.width / 2
                previewLayoutParams?.height = previewSize.height
                findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams =
                    previewLayoutParams
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_longTwo_one)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_longTwo_two)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height)
            }

            4 -> {
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                overlayView = LayoutInflater.from(this)
                    .inflate(R.layout.activity_comic_camera_frame_4, null)
                findViewById<FrameLayout>(R.id.home_camera_frame_show).addView(overlayView)
                previewLayoutParams?.width = previewSize.width
                // Three bands of 1080 x 480; integer division truncates sizes that are not
                // multiples of 3, so 1441 / 3 = 480.
                previewLayoutParams?.height = previewSize.height / 3
                findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams =
                    previewLayoutParams
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_threethree_one)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width, previewSize.height / 3)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_threethree_two)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width, previewSize.height / 3)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_threethree_there)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width, previewSize.height / 3)
            }

            5 -> {
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                overlayView = LayoutInflater.from(this)
                    .inflate(R.layout.activity_comic_camera_frame_5, null)
                findViewById<FrameLayout>(R.id.home_camera_frame_show).addView(overlayView)
                // One full-width cell (1080 x 720) and two half-width cells (540 x 720); the
                // preview matches the full-width cell, the same size clearPreviewImages restores.
                previewLayoutParams?.width = previewSize.width
                previewLayoutParams?.height = previewSize.height / 2
                findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams =
                    previewLayoutParams
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_twotwo_one)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width, previewSize.height / 2)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_twotwo_two)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height / 2)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_twotwo_there)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height / 2)
            }

            6 -> {
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                overlayView = LayoutInflater.from(this)
                    .inflate(R.layout.activity_comic_camera_frame_6, null)
                findViewById<FrameLayout>(R.id.home_camera_frame_show).addView(overlayView)
                // Six cells of 540 x 480 each, and the preview is sized as one of them.
                previewLayoutParams?.width = previewSize.width / 2
                previewLayoutParams?.height = previewSize.height / 3
                findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams =
                    previewLayoutParams
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_one)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height / 3)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_two)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height / 3)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_three)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height / 3)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_four)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height / 3)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_five)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height / 3)
                overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_six)
                    ?.layoutParams = LinearLayout.LayoutParams(previewSize.width / 2, previewSize.height / 3)
            }
        }
    }

}
