/*
 * Drives ComicCameraActivity under Robolectric through its main flows. These are permissions,
 * single shots with review and gallery upload, proportions, camera switching, burst countdowns,
 * jigsaw frames, watermark dragging, clamping and picking, and location text. Each test opens the
 * screen with openCamera and acts through view clicks or by calling the activity's callbacks
 * directly. It then checks visibility, activity fields, toasts, dialogs, MediaStore inserts and
 * bitmap pixels.
 */
package com.talvitra.camera.watermark

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.recyclerview.widget.RecyclerView
import app.camera.home.CameraMarkLoader
import app.camera.home.CountdownListener
import app.camera.home.HomeCameraCallback
import app.location.CityLocator
import app.ui.sticker.SimpleTipDialog
import com.amap.api.location.AMapLocationClient
import common.preferences.CityPreferences
import java.util.Locale
import app.ui.sticker.PermissionDialog
import app.ui.sticker.PermissionTipDialog
import app.ui.sticker.StickerPickerDialog
import com.camera.app.activity.ComicCameraActivity
import com.mvnmgfe.flsejklrg.WatermarkMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Native graphics gives bitmaps real pixels, which every colour check on thumbnails, overlays and
 * saved pictures depends on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest {

    /**
     * Launches with a parcelled template, by default type 2 with the cyar thumbnail. With granted
     * false it skips the grants and returns right after setup, so the permission dialogs can be
     * tested.
     */
    private fun openCamera(mark: WatermarkMode? = WatermarkMode(2, false, "春意盎然", R.mipmap.cyar), granted: Boolean = true): ComicCameraActivity {
        if (granted) grant(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // The device's shared storage volume, which the all-files access check looks at.
        ShadowEnvironment.addExternalDir("emulated")
        val intent = Intent(RuntimeEnvironment.getApplication(), ComicCameraActivity::class.java).putExtra("markMode", mark)
        val activity = Robolectric.buildActivity(ComicCameraActivity::class.java, intent).setup().get()
        // Waits until capture is bound and the overlay is drawn, so every granted test starts from
        // a live camera with a watermark.
        if (granted) idleUntil { activity.imageCapture != null && activity.findViewById<FrameLayout>(R.id.home_camera_mark).childCount > 0 }
        return activity
    }

    private fun ComicCameraActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idleUntil { true }
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read false.
     */
    private fun ComicCameraActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun ComicCameraActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Watermark pictures written to the gallery through MediaStore. */
    private fun ComicCameraActivity.galleryInserts() =
        shadowOf(contentResolver).insertStatements.filter { it.contentValues.containsKey(MediaStore.MediaColumns.RELATIVE_PATH) }

    /** Catches the picture that the test's first MediaStore insert (id 1) writes to the gallery. */
    private fun ComicCameraActivity.firstGalleryPicture(): () -> Bitmap {
        // One stream is registered for both image volumes at row id 1, so the bytes are caught
        // whichever volume gets the insert. It must be called before the upload click.
        val out = ByteArrayOutputStream()
        listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.INTERNAL_CONTENT_URI)
            .forEach { shadowOf(contentResolver).registerOutputStream(ContentUris.withAppendedId(it, 1), out) }
        // The returned function waits for bytes and then decodes them, so it is called only after
        // the upload.
        return { idleUntil { out.size() > 0 }; out.toByteArray().let { BitmapFactory.decodeByteArray(it, 0, it.size) } }
    }

    /** The colour of a placeholder picture: the template's home-grid thumbnail. */
    private fun color(drawable: Drawable) = (drawable as BitmapDrawable).bitmap.getPixel(0, 0)

    private fun thumbnail(res: Int) = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().resources, res).getPixel(0, 0)

    private fun ComicCameraActivity.overlay() = findViewById<FrameLayout>(R.id.home_camera_mark).getChildAt(0)

    /**
     * Uses window coordinates, so views under different parents can be compared directly.
     */
    private fun ComicCameraActivity.rect(id: Int) = findViewById<View>(id).let { v ->
        IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
    }

    /**
     * A drag moves the watermark by the finger's delta, and the position stays clamped inside the
     * preview.
     */
    @Test
    fun startBindsPreviewAndDrawsDraggableWatermark() {
        val activity = openCamera()
        val mark = activity.findViewById<FrameLayout>(R.id.home_camera_mark).getChildAt(0)
        val preview = activity.previewSize
        // Bottom-left by default: 20 dp in, flush with the bottom of the preview.
        assertEquals(20, activity.watermark!!.left)
        // The default left of 20 px equals 20 dp because Robolectric's default density is mdpi;
        // top is the preview height minus the overlay's height.
        assertEquals(preview.height - mark.measuredHeight, activity.watermark!!.top)
        // Waits for layout so that mark.height, used in the last assertion, is no longer 0.
        idleUntil { mark.height > 0 }
        val time = SystemClock.uptimeMillis()
        mark.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        mark.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 150f, 40f, 0))
        // Down at (100, 100) and a move to (150, 40) give dx +50 and dy -60: left becomes 20 + 50
        // = 70, and top rises by 60.
        assertEquals(70, activity.watermark!!.left)
        assertEquals(preview.height - mark.measuredHeight - 60, activity.watermark!!.top)
        // Dragging far out stays inside the preview.
        mark.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, -900f, 2000f, 0))
        // The move to (-900, 2000) overshoots both ways: left clamps to 0, and top to the preview
        // height minus the overlay height.
        assertEquals(0, activity.watermark!!.left)
        assertEquals(preview.height - mark.height, activity.watermark!!.top)
    }

    /**
     * Denying the camera leaves capture unbound. The proportion control then asks again instead of
     * cycling, and granting that request binds capture.
     */
    @Test
    fun withoutCameraPermissionTheCameraAsksForIt() {
        val activity = openCamera(granted = false)
        idleUntil { ShadowDialog.getLatestDialog() is PermissionDialog }
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        activity.answerPermissions(false)
        idleUntil { ShadowDialog.getLatestDialog() is PermissionTipDialog }
        // The tip dialog follows the denial, and capture stays null.
        assertNull(activity.imageCapture)
        // The proportion control asks again instead of acting; granting starts the camera.
        activity.click(R.id.home_camera_image_proportion)
        assertEquals("3:4", activity.text(R.id.home_camera_image_proportion))
        activity.answerPermissions(true)
        idleUntil { activity.imageCapture != null }
    }

    /**
     * After a shot the screen switches to review and return goes back to the camera. A second
     * shot, once uploaded, lands in the gallery with the watermark drawn in.
     */
    @Test
    fun singleShotReviewReturnAndUpload() {
        val activity = openCamera()
        activity.click(R.id.home_camera_image_take_picture)
        // Review shows the upload control and the complete area, and hides both the shutter and
        // the preview.
        idleUntil { activity.visible(R.id.home_camera_image_upload) && activity.visible(R.id.home_camera_complete_all) }
        assertFalse(activity.visible(R.id.home_camera_image_take_picture))
        assertFalse(activity.visible(R.id.home_camera_previewView))
        assertTrue(activity.visible(R.id.home_camera_image_return))
        idleUntil { activity.findViewById<ImageView>(R.id.home_camera_image_show).drawable != null }

        activity.click(R.id.home_camera_image_return)
        idleUntil { activity.visible(R.id.home_camera_image_take_picture) }
        assertFalse(activity.visible(R.id.home_camera_complete_all))
        // Return also clears the reviewed image, not just the controls.
        assertNull(activity.findViewById<ImageView>(R.id.home_camera_image_show).drawable)

        // A second shot, then upload saves the picture with its watermark into the gallery.
        Thread.sleep(1100)
        // This click follows a real-time pause of just over a second; the sleeps throughout these
        // tests keep repeated clicks on one control apart in wall-clock time.
        activity.click(R.id.home_camera_image_take_picture)
        idleUntil { activity.visible(R.id.home_camera_complete_all) }
        val picture = activity.firstGalleryPicture()
        activity.click(R.id.home_camera_image_upload)
        idleUntil { ShadowToast.getTextOfLatestToast() == "已保存到相册" }
        assertEquals("DCIM/水印相机", activity.galleryInserts().single().contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // The watermark's corner carries the template's placeholder colour.
        val corner = picture().getPixel(activity.watermark!!.left + 2, activity.watermark!!.top + 2)
        // The corner is sampled 2 px inside the watermark's left and top. Red (shift 16), green
        // (8) and blue (0) must each be within 6 of the thumbnail's, so slight colour drift in the
        // saved picture still passes.
        val expected = thumbnail(R.mipmap.cyar)
        listOf(16, 8, 0).forEach { shift -> assertEquals((expected shr shift and 0xFF).toFloat(), (corner shr shift and 0xFF).toFloat(), 6f) }
        idleUntil { activity.visible(R.id.home_camera_image_take_picture) }
    }

    /**
     * Four proportion clicks walk through every option and back to 3:4 while the width stays
     * fixed; the switch control then changes front to back.
     */
    @Test
    @Config(qualifiers = "h800dp") // so that "full" differs from 3:4
    fun proportionCyclesAndCameraSwitches() {
        val activity = openCamera()
        val width = activity.previewSize.width
        val heights = mutableListOf<Int>()
        repeat(4) {
            activity.click(R.id.home_camera_image_proportion)
            heights.add(activity.previewSize.height)
            Thread.sleep(150)
        }
        assertEquals("3:4", activity.text(R.id.home_camera_image_proportion))
        // Heights per click are 1:1, 9:16, full and 3:4. A width of 320 gives 320, 568 (568.9
        // truncated), a full height above 320 that is not 568, then 426.
        assertEquals(width, heights[0])
        assertEquals((width * 1.7777777777).toInt(), heights[1])
        assertTrue(heights[2] > heights[0] && heights[2] != heights[1])
        assertEquals((width * 1.3333333333).toInt(), heights[3])

        // The front camera is the starting selector, and one switch click makes it the back
        // camera.
        assertEquals(CameraSelector.DEFAULT_FRONT_CAMERA, activity.cameraSelector)
        activity.click(R.id.home_camera_image_switch)
        assertEquals(CameraSelector.DEFAULT_BACK_CAMERA, activity.cameraSelector)
    }

    /**
     * The continuous control cycles 5, 10, then off, showing the matching tip and hiding
     * ll_shuiyin while on. The tip's close control turns the mode off and brings ll_shuiyin back.
     */
    @Test
    fun continuousButtonCyclesAndTipCloseResets() {
        val activity = openCamera()
        activity.click(R.id.home_camera_image_continuous)
        assertEquals("5张连拍模式", activity.text(R.id.home_camera_tip_continuous_model))
        assertFalse(activity.visible(R.id.ll_shuiyin))
        // Each 550 ms wait separates one click on this control from the next.
        Thread.sleep(550)
        activity.click(R.id.home_camera_image_continuous)
        assertEquals(10, activity.continuousCount)
        assertEquals("10张连拍模式", activity.text(R.id.home_camera_tip_continuous_model))
        Thread.sleep(550)
        activity.click(R.id.home_camera_image_continuous)
        assertEquals(1, activity.continuousCount)
        assertFalse(activity.visible(R.id.home_camera_tip_continuous))

        Thread.sleep(550)
        activity.click(R.id.home_camera_image_continuous)
        activity.click(R.id.home_camera_tip_close)
        assertEquals(1, activity.continuousCount)
        assertTrue(activity.visible(R.id.ll_shuiyin))
    }

    /**
     * A five-shot burst counts down 5..1 on the chronometer, writes five files into the save
     * directory, and then restores the shutter.
     */
    @Test
    fun burstCountsDownThenSavesEveryShot() {
        val activity = openCamera()
        activity.click(R.id.home_camera_image_continuous)
        activity.click(R.id.home_camera_image_take_picture)
        // During the burst only cancel is offered, not the shutter.
        assertTrue(activity.visible(R.id.home_camera_image_cancel))
        assertFalse(activity.visible(R.id.home_camera_image_take_picture))
        val seen = mutableSetOf<String>()
        // Samples the chronometer on every check until the saved toast appears, with a larger
        // limit of 30000 because the whole burst has to finish.
        idleUntil(30000) {
            if (activity.visible(R.id.home_camera_chronometer)) seen.add(activity.text(R.id.home_camera_chronometer))
            ShadowToast.getTextOfLatestToast() == "已保存到相册"
        }
        // Set equality proves that every step was seen and no other text appeared.
        assertEquals(setOf("5", "4", "3", "2", "1"), seen)
        assertEquals(5, File(activity.saveBitmapToDirectoryPath).listFiles()!!.size)
        assertTrue(activity.visible(R.id.home_camera_image_take_picture))
    }

    /**
     * When the last burst shot can be neither saved nor taken, the failure toast appears and the
     * shutter still comes back.
     */
    @Test
    fun burstShotThatCannotBeSavedOrTakenSaysSoAndRestoresTheControls() {
        val activity = openCamera()
        activity.continuousCount = 1
        // Resets the toast and hides the shutter first, so the assertions prove that this onFinish
        // alone produced the failure toast and the visible shutter.
        fun lastShot() {
            ShadowToast.reset()
            activity.findViewById<View>(R.id.home_camera_image_take_picture).visibility = View.GONE
            CountdownListener(activity).onFinish()
            idleUntil { ShadowToast.getTextOfLatestToast() == "保存失败" }
            assertTrue(activity.visible(R.id.home_camera_image_take_picture))
        }
        // A file stands where the save folder should be: the save fails.
        File(activity.saveBitmapToDirectoryPath).apply { deleteRecursively(); parentFile!!.mkdirs(); writeText("") }
        // The path is cleared, its parent made and empty text written, so a regular file blocks
        // the save folder.
        lastShot()
        // The capture use case is not bound: the shot is skipped.
        activity.imageCapture = null
        // The same checks run with capture unbound.
        lastShot()
    }

    /**
     * Cancelling mid-countdown stops the timer, restores the shutter and leaves the save directory
     * empty. Back pressed during a countdown stops it and finishes the activity.
     */
    @Test
    fun cancelStopsTheCountdownAndBackLeaves() {
        val activity = openCamera()
        activity.click(R.id.home_camera_image_continuous)
        activity.click(R.id.home_camera_image_take_picture)
        idleUntil { activity.visible(R.id.home_camera_chronometer) }
        activity.click(R.id.home_camera_image_cancel)
        // cancel clears the timer field at once, before the UI settles.
        assertNull(activity.countdownTimer.timer)
        idleUntil { activity.visible(R.id.home_camera_image_take_picture) }
        // The saved toast still appears after a cancel.
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        Thread.sleep(1500)
        idleUntil { true }
        // After 1.5 s more, still no file has been written.
        assertTrue(File(activity.saveBitmapToDirectoryPath).listFiles().isNullOrEmpty())

        // Back during a countdown stops it and leaves the camera.
        Thread.sleep(1100)
        activity.click(R.id.home_camera_image_take_picture)
        // 2 marks a running countdown for back handling.
        assertEquals(2, activity.backPressAction)
        activity.onBackPressed()
        assertNull(activity.countdownTimer.timer)
        assertTrue(activity.isFinishing)
    }

    /**
     * In jigsaw mode a frame is picked, and shots fill its slots in order as the preview moves
     * along. The upload holds only the cells, and leaving jigsaw clears the frame.
     */
    @Test
    @Config(qualifiers = "h800dp") // a screen taller than the preview
    fun jigsawFramesFillSlotsInOrderAndUpload() {
        val activity = openCamera()
        activity.click(R.id.home_camera_image_jigsaw)
        // Entering jigsaw starts at frame style 1, shows the palaces and jigsaw-return controls,
        // and hides ll_shuiyin.
        assertTrue(activity.isJigsawMode)
        assertEquals(1, activity.frameStyle)
        assertTrue(activity.visible(R.id.home_camera_image_palaces) && activity.visible(R.id.home_camera_jigsaw_return))
        assertFalse(activity.visible(R.id.ll_shuiyin))
        // Style 1 puts focus_layout into the view tree.
        assertTrue(activity.findViewById<View>(R.id.focus_layout) != null)

        activity.click(R.id.home_camera_image_palaces)
        val popup = activity.optionPopup!!
        // The popup opens with the current style's option checked; option3 switches to style 3 and
        // adds its grid_layout.
        assertTrue(popup.isShowing && popup.option1!!.isChecked)
        popup.option3!!.performClick()
        assertEquals(3, activity.frameStyle)
        assertTrue(activity.findViewById<View>(R.id.grid_layout) != null)

        activity.click(R.id.home_camera_image_take_picture)
        idleUntil { activity.findViewById<ImageView>(R.id.home_camera_image_show_longTwo_one).drawable != null }
        // After the first cell the preview sits at END, over the next slot.
        assertEquals(Gravity.END, activity.previewLayoutParams!!.gravity)
        // Upload stays hidden until every slot is filled.
        assertFalse(activity.visible(R.id.home_camera_image_upload))
        Thread.sleep(1100)
        activity.click(R.id.home_camera_image_take_picture)
        idleUntil { activity.findViewById<ImageView>(R.id.home_camera_image_show_longTwo_two).drawable != null }
        // The second shot fills the last slot, and upload appears.
        assertTrue(activity.visible(R.id.home_camera_image_upload))
        // In review the return text and the jigsaw-return icon stand apart.
        idleUntil { activity.findViewById<View>(R.id.home_camera_image_return).width > 0 }
        // Waits for a measured width so the compared rectangles are real; the two controls must
        // not intersect.
        assertTrue(activity.visible(R.id.home_camera_image_return) && activity.visible(R.id.home_camera_jigsaw_return))
        assertFalse(Rect.intersects(activity.rect(R.id.home_camera_image_return), activity.rect(R.id.home_camera_jigsaw_return)))

        // Registered before the upload, as in the single-shot test.
        val picture = activity.firstGalleryPicture()
        activity.click(R.id.home_camera_image_upload)
        idleUntil { activity.galleryInserts().size == 1 }
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        // The composed picture holds just the frame's cells: no band below them.
        assertEquals(activity.previewSize.height, picture().height)

        // Jigsaw return turns the mode off, sets style 0, empties home_camera_frame_show and shows
        // ll_shuiyin again.
        activity.click(R.id.home_camera_jigsaw_return)
        assertFalse(activity.isJigsawMode)
        assertEquals(0, activity.frameStyle)
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.home_camera_frame_show).childCount)
        assertTrue(activity.visible(R.id.ll_shuiyin))
    }

    /**
     * With a four-cell frame, each saved image fills the next slot and moves the preview to the
     * following one, wrapping to the first after four.
     */
    @Test
    fun fourCellFrameTakesSlotsInShotOrder() {
        val activity = openCamera()
        activity.frameStyle = 2
        // The style is set directly, and then resetPreviewFrame builds that frame without the
        // popup.
        activity.resetPreviewFrame()
        val slots = listOf(R.id.home_camera_image_show_four_one, R.id.home_camera_image_show_four_two,
            R.id.home_camera_image_show_four_three, R.id.home_camera_image_show_four_four)
        // The expected preview placement after each shot is top-right, bottom-left, bottom-right,
        // then top-left again. A preview height of 400 gives top margins 0, 200, 200 and 0.
        val gravities = listOf(Gravity.TOP or Gravity.END, Gravity.START, Gravity.END, Gravity.TOP or Gravity.START)
        val margins = listOf(0, activity.previewSize.height / 2, activity.previewSize.height / 2, 0)
        // A real 8x8 JPEG gives the callback a decodable image for every slot.
        val shot = File(RuntimeEnvironment.getApplication().cacheDir, "shot.jpg")
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, shot.outputStream())
        // Calls onImageSaved directly, as CameraX would after a capture, once per slot.
        slots.forEachIndexed { i, slot ->
            HomeCameraCallback(activity, shot).onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(shot)))
            idleUntil { activity.findViewById<ImageView>(slot).drawable != null }
            assertEquals(gravities[i], activity.previewLayoutParams!!.gravity)
            assertEquals(margins[i], activity.previewLayoutParams!!.topMargin)
            // stepIndex counts shots modulo 4: 1, 2, 3, then 0.
            assertEquals((i + 1) % 4, activity.stepIndex)
        }
        assertTrue(activity.visible(R.id.home_camera_image_upload))
    }

    /**
     * refreshWatermark clamps an out-of-range top, and the overlay's layout params receive the
     * clamped value.
     */
    @Test
    fun watermarkTopIsClampedInsideThePreview() {
        val activity = openCamera()
        activity.watermark!!.top = 100000
        activity.refreshWatermark()
        val mark = activity.findViewById<FrameLayout>(R.id.home_camera_mark).getChildAt(0)
        assertEquals(activity.previewSize.height - mark.measuredHeight, activity.watermark!!.top)
        assertEquals(activity.watermark!!.top, (mark.layoutParams as FrameLayout.LayoutParams).topMargin)
    }

    /**
     * The picker lists all 73 templates with the current one selected. Picking another replaces
     * the overlay; iv_off removes it and clears every selection.
     */
    @Test
    fun pickerReplacesAndRemovesTheWatermark() {
        val activity = openCamera()
        activity.click(R.id.ll_shuiyin)
        val picker = ShadowDialog.getLatestDialog() as StickerPickerDialog
        val list = picker.findViewById<RecyclerView>(R.id.recycler_view)!!
        assertEquals(73, list.adapter!!.itemCount)
        assertEquals(listOf(2), picker.items.filter { it.select }.map { it.type })
        // Waits until position 4 is bound before reading its thumbnail.
        idleUntil { list.findViewHolderForAdapterPosition(4) != null }
        // Each cell shows its template's thumbnail; the overlay takes the picked template's.
        fun cell(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<ImageView>(R.id.iv_watermark).drawable
        // Position 0 shows hpzc and position 4 shows gzdk, while the overlay's background starts
        // as the launch template's cyar.
        assertEquals(thumbnail(R.mipmap.hpzc), color(cell(0)))
        assertEquals(thumbnail(R.mipmap.gzdk), color(cell(4)))
        assertEquals(thumbnail(R.mipmap.cyar), color(activity.overlay().background))
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idleUntil { true }
        // Picking position 4 gives type 5; the picker closes and a single overlay remains, now
        // with gzdk.
        assertEquals(5, activity.watermark!!.type)
        assertFalse(picker.isShowing)
        assertEquals(1, activity.findViewById<FrameLayout>(R.id.home_camera_mark).childCount)
        assertEquals(thumbnail(R.mipmap.gzdk), color(activity.overlay().background))

        // Pauses 2.1 s before reopening and using the same picker instance.
        Thread.sleep(2100)
        activity.click(R.id.ll_shuiyin)
        picker.findViewById<View>(R.id.iv_off)!!.performClick()
        assertNull(activity.watermark)
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.home_camera_mark).childCount)
        // Removal also deselects every item, not just the watermark.
        assertTrue(picker.items.none { it.select })
    }

    /**
     * A fix reverse-geocoded through the shadowed Geocoder becomes the watermark's place text and
     * is stored. With no fix a toast names the cause, and with no watermark a tip dialog opens.
     */
    @Test
    fun locationFillsTheWatermarkOrTellsWhyNot() {
        val activity = openCamera()
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
        val client = CityLocator.getInstance().locationClient
        // Reflection reaches the client's private geocoder field, so the shadow can feed it a
        // canned Address.
        val geocoder = AMapLocationClient::class.java.getDeclaredField("geocoder").apply { isAccessible = true }.get(client) as Geocoder
        val address = Address(Locale.CHINA).apply { adminArea = "北京市"; locality = "北京市"; subLocality = "朝阳区"; featureName = "国贸"; postalCode = "100020" }
        shadowOf(geocoder).setFromLocation(listOf(address))
        val lm = activity.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // Stubs a network fix stamped with the current time.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 39.9; longitude = 116.4; time = System.currentTimeMillis() })

        activity.click(R.id.ll_weizhi_nom)
        // The place text is locality and featureName joined by a middle dot.
        idleUntil { CityPreferences.getString("location_city_aoiname") == "北京市·国贸" }
        val mark = activity.findViewById<FrameLayout>(R.id.home_camera_mark)
        assertEquals("北京市·国贸", mark.findViewById<TextView>(R.id.tv_watermark_location).text.toString())
        // Afterwards the button is back and the progress bar is hidden.
        assertTrue(activity.visible(R.id.ll_weizhi_nom) && !activity.visible(R.id.pb_weizhi_progress))

        // An empty featureName falls back to subLocality.
        address.featureName = ""
        CameraMarkLoader(activity).perform()
        idleUntil { CityPreferences.getString("location_city_aoiname") == "北京市·朝阳区" }

        // No fix: the message follows the network and GPS state.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null)
        val cm = activity.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // With Wi-Fi and GPS on but no fix, the generic failure toast appears.
        CameraMarkLoader(activity).perform()
        idleUntil { ShadowToast.getTextOfLatestToast() == "定位失败" }
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        CameraMarkLoader(activity).perform()
        // With GPS off, the toast asks for the location switch.
        idleUntil { ShadowToast.getTextOfLatestToast() == "请打开系统定位开关" }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)
        CameraMarkLoader(activity).perform()
        // With no network capabilities and GPS still off, the connect toast appears, so the
        // network is checked before the GPS switch.
        idleUntil { ShadowToast.getTextOfLatestToast() == "请连接网络" }
        // Failures leave the stored place unchanged.
        assertEquals("北京市·朝阳区", CityPreferences.getString("location_city_aoiname"))

        // Without a watermark there is nothing to put the place on.
        activity.watermark = null
        CameraMarkLoader(activity).perform()
        // Without a watermark, a SimpleTipDialog is shown.
        assertTrue(ShadowDialog.getLatestDialog() is SimpleTipDialog)
    }

    /**
     * Back in review first clears the shown image and resets backPressAction from 1 to 0, and then
     * the activity finishes.
     */
    @Test
    fun backFromReviewClearsAndLeaves() {
        val activity = openCamera()
        activity.click(R.id.home_camera_image_take_picture)
        idleUntil { activity.findViewById<ImageView>(R.id.home_camera_image_show).drawable != null }
        assertEquals(1, activity.backPressAction)
        activity.onBackPressed()
        assertEquals(0, activity.backPressAction)
        assertNull(activity.findViewById<ImageView>(R.id.home_camera_image_show).drawable)
        assertTrue(activity.isFinishing)
    }
}
