/*
 * Drives the photo-translate flow against the shared stub server: getting a photo from the tab's
 * shutter or the gallery, the request and its result, failures, language choice, saving, the
 * loading dialog and the confirm dialogs that guard leaving and retaking. Most tests build
 * PhotoTranslateActivity straight from an intent carrying the languages and a generated JPEG. They
 * then poll with idleUntil for the success toast or a ConfirmDialog, because the answer comes back
 * from other threads. translating fetches keys through KeyInfro first, unless withKeys is false,
 * which the no-token case needs.
 */
package com.talvitra.camera.watermark

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.camera.core.ImageCapture
import app.camera.comic.CameraPhotoCaptureCallback
import app.camera.comic.ConfirmDialog
import app.camera.comic.LoadingDialogFragment
import app.camera.comic.TranslateLanguageDialog
import app.privacy.dialog.BaiduAccountCallBack
import com.camera.translate.ui.PhotoSelectActivity
import com.camera.translate.ui.PhotoTranslateActivity
import com.camera.translate.ui.SaveBitmapAction
import com.camera.translate.ui.WheelView
import com.ny.key.KeyInfro
import com.syderia.main.MainTabActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TranslateTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The translate screen's languages, without a photo. */
    private val languages get() = Intent(app, PhotoTranslateActivity::class.java).putExtra("from", "auto").putExtra("to", "en")
        .putExtra("fromTxt", "自动检测").putExtra("toTxt", "英语")

    /** A JPEG photo; noisy ones come out well above Luban's 100 KB threshold. */
    private fun photo(size: Int = 64, noisy: Boolean = false): File {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // Random pixels leave JPEG little to compress, while the flat colour shrinks to a tiny
        // file; or-ing 0xFF shl 24 forces full alpha on each random colour.
        for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, if (noisy) Random.nextInt() or (0xFF shl 24) else 0xFF3366CC.toInt())
        // nanoTime in the name gives every call its own file in the cache directory.
        return File(app.cacheDir, "photo-${System.nanoTime()}.jpg").also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } }
    }

    private fun translating(file: File, withKeys: Boolean = true): ActivityController<PhotoTranslateActivity> {
        stubServer
        // runBlocking joins the key fetch, so the keys are in place before the activity is
        // created.
        if (withKeys) runBlocking { KeyInfro.getAcccount("YOUR_APP_ID", false, "YOUR_VENDOR_ID", BaiduAccountCallBack()).join() }
        // languages is a getter, so each call builds a new intent and the photos extra never leaks
        // into another test.
        return Robolectric.buildActivity(PhotoTranslateActivity::class.java, languages.putExtra("photos", file.path))
    }

    /**
     * setup runs create, start, resume and makes the activity visible, so views have been laid out
     * when it returns.
     */
    private fun translate(file: File, withKeys: Boolean = true) = translating(file, withKeys).setup().get()

    private fun PhotoTranslateActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * last picks the newest ConfirmDialog still showing, so older dialogs don't answer; it throws
     * when none shows.
     */
    private fun confirmDialog() = ShadowDialog.getShownDialogs().last { it is ConfirmDialog && it.isShowing } as ConfirmDialog

    /**
     * Every query returns one _data row holding path, whatever the uri, projection or selection.
     */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(path)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

        companion object {
            /**
             * Kept in the companion so the test can set it before the provider instance exists.
             */
            var path = ""
        }
    }

    @Test
    fun translateTabShootsOrPicksIntoTheTranslateScreen() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val mainController = Robolectric.buildActivity(MainTabActivity::class.java).setup()
        val main = mainController.get()
        main.findViewById<View>(R.id.ll_four).performClick()
        // The fragment's view appears only after the tab click is processed, so the test polls for
        // it.
        idleUntil { main.fourFragment?.view != null }
        // A fresh install: the tab asks the system for the camera, and the preview starts once granted.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        // Robolectric records the system permission prompt as a started activity with this action;
        // reading it also removes it, so the later nextStarted sees the translate intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", main.nextStarted().action)
        main.answerPermissions(true)
        advance(100)
        main.findViewById<View>(R.id.iv_take_photo).performClick()
        // The capture finishes through a callback, so the translate screen's start is polled for.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val shot = main.nextStarted()
        assertEquals(PhotoTranslateActivity::class.java.name, shot.component?.className)
        // A non-empty file shows the captured frame reached disk.
        assertTrue(File(shot.getStringExtra("photos")!!).length() > 0)
        // The shot carries the same four language extras as the tab's defaults.
        assertEquals(listOf("auto", "en", "自动检测", "英语"), listOf("from", "to", "fromTxt", "toTxt").map { shot.getStringExtra(it) })

        Gallery.path = photo().path
        // Registered under the media authority, so the picker's query returns the one generated
        // photo.
        Robolectric.buildContentProvider(Gallery::class.java).create(ProviderInfo().apply { authority = "media" })
        main.findViewById<View>(R.id.iv_album).performClick()
        // The intent is kept so the picker's result can be handed back against it.
        val pickIntent = shadowOf(main).nextStartedActivityForResult
        assertEquals(PhotoSelectActivity::class.java.name, pickIntent.intent.component?.className)
        val picker = Robolectric.buildActivity(PhotoSelectActivity::class.java, pickIntent.intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(picker.isFinishing)
        // Robolectric does not pass results between activities, so the picker's code and data are
        // given to main by hand.
        shadowOf(main).receiveResult(pickIntent.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(Gallery.path, main.nextStarted().getStringExtra("photos"))

        // A shot whose file is written after the screen is gone opens nothing.
        val tab = main.fourFragment!!
        // Drops earlier starts so the null check below sees only what the late callback does.
        shadowOf(main).clearNextStartedActivities()
        mainController.pause().stop().destroy()
        // Calls the capture callback directly on the destroyed host, as a save that finishes late
        // would; the results carry no uri.
        CameraPhotoCaptureCallback(tab, File(Gallery.path)).onImageSaved(ImageCapture.OutputFileResults(null))
        // A condition that is already true runs the looper once, so anything the callback posted
        // runs before the check.
        idleUntil { true }
        assertNull(main.nextStarted())
    }

    @Test
    fun translationShowsTheResultAndTapSwitchesOriginal() {
        val file = photo()
        val activity = translate(file)
        idleUntil { ShadowToast.getTextOfLatestToast() == "翻译成功" }
        // Below 100 KB Luban sends the photo as it is; the stub translation is the image itself.
        assertEquals(Base64.encodeToString(file.readBytes(), Base64.NO_WRAP), activity.resultText!!.replace("\n", ""))
        assertTrue(activity.visible(R.id.tv_save) && activity.visible(R.id.tv_agin_shoot))
        assertFalse(activity.visible(R.id.scanner_view))
        assertEquals("点击图片切换原图", activity.findViewById<TextView>(R.id.tv_qh).text)
        val image = activity.findViewById<ImageView>(R.id.iv_translation_content)
        image.performClick()
        assertEquals("点击图片切换译图", activity.findViewById<TextView>(R.id.tv_qh).text)
        // The switch hint hides itself later, so the test waits for that.
        idleUntil { !activity.visible(R.id.tv_qh) }
    }

    @Test
    fun leavingDuringTheTranslationStopsIt() {
        val file = photo()
        // Exit is confirmed while the request is out: the screen goes before its answer lands.
        val left = translating(file).create()
        left.get().onBackPressed()
        confirmDialog().findViewById<View>(R.id.tv_confirm).performClick()
        left.destroy()
        // A second screen with the same photo runs to success. Its toast shows answers are coming
        // back, and the sleep plus looper step let any late answer for the first screen land
        // before the check.
        translate(file)
        idleUntil { ShadowToast.getTextOfLatestToast() == "翻译成功" }
        Thread.sleep(500)
        advance(100)
        assertNull(left.get().resultText)
    }

    @Test
    fun topBarKeepsItsWholeRowBelowTheStatusBar() {
        val activity = translate(photo())
        val top = activity.findViewById<View>(R.id.rl_top)
        val back = activity.findViewById<View>(R.id.iv_back)
        // Padding holds the status-bar inset, and the row's height must be exactly padding plus
        // the back button, so the buttons never sit under the status bar.
        assertTrue(top.paddingTop > 0)
        assertEquals(top.paddingTop + back.height, top.height)
        // Back and close share a bottom edge, so both sit on the one row.
        assertEquals(back.bottom, activity.findViewById<View>(R.id.iv_close).bottom)
    }

    @Test
    fun largePhotosAreCompressedBeforeUpload() {
        val file = photo(size = 600, noisy = true)
        // A 600 px noisy photo at quality 100 passes 100 KB, so the uploaded bytes must differ
        // from the file's.
        assertTrue(file.length() > 100 * 1024)
        val activity = translate(file)
        idleUntil { ShadowToast.getTextOfLatestToast() == "翻译成功" }
        assertNotEquals(Base64.encodeToString(file.readBytes(), Base64.NO_WRAP), activity.resultText!!.replace("\n", ""))
    }

    @Test
    fun failuresShowTheNoTextDialogWhoseConfirmCloses() {
        // Keys the token server never issued: no token.
        BaiduAccountCallBack().baiduInfro("unknown", "keys")
        val noToken = translate(photo(), withKeys = false)
        idleUntil { ShadowDialog.getShownDialogs().any { it is ConfirmDialog } }
        // No token means no request, so no result is set.
        assertNull(noToken.resultText)
        confirmDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        assertTrue(noToken.isFinishing)

        // An empty picture: the translate server answers with an error code.
        ShadowDialog.reset()
        val empty = File(app.cacheDir, "empty.jpg").apply { writeBytes(ByteArray(0)) }
        val noText = translate(empty)
        idleUntil { ShadowDialog.getShownDialogs().any { it is ConfirmDialog } }
        // Here a reply did arrive: resultText is empty, not null as in the no-token case.
        assertEquals("", noText.resultText)
        assertFalse(noText.visible(R.id.tv_save))
        assertTrue(noText.visible(R.id.iv_close))
    }

    @Test
    fun languageDialogSetsLabelsAndCodesAndTranslatesAgain() {
        val activity = translate(photo())
        idleUntil { ShadowToast.getTextOfLatestToast() == "翻译成功" }
        // Cleared so the later poll waits for the new success toast, not the first one.
        ShadowToast.reset()
        fun openDialog(): TranslateLanguageDialog {
            activity.findViewById<View>(R.id.ly_translation).performClick()
            // Waits for a laid-out dialog, because rowDown sizes its drag from the wheel's height.
            idleUntil { activity.supportFragmentManager.fragments.any { it is TranslateLanguageDialog && (it.view?.height ?: 0) > 0 } }
            return activity.supportFragmentManager.fragments.filterIsInstance<TranslateLanguageDialog>().single()
        }
        fun TranslateLanguageDialog.rowDown(id: Int) {
            val wheel = requireView().findViewById<WheelView>(id)
            // The drag assumes three visible rows: on a 300 px wheel it moves from y 200 to y 100,
            // one row up, which selects the next item.
            val row = wheel.height / 3f
            val t = SystemClock.uptimeMillis()
            // All three events share down time t, so the wheel sees them as one gesture.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 2 * row, 0))
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10f, row, 0))
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10f, row, 0))
        }
        val dialog = openDialog()
        // One row down on each wheel: auto-detect -> 英语, and 英语 -> 中文.
        dialog.rowDown(R.id.ry_form)
        dialog.rowDown(R.id.ry_to)
        dialog.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("英语", activity.findViewById<TextView>(R.id.tv_form).text)
        assertEquals("中文", activity.findViewById<TextView>(R.id.tv_to).text)
        assertEquals("en", activity.fromLanguage)
        assertEquals("zh", activity.toLanguage)
        // Confirming starts a new translation at once, and the scanner shows while it runs.
        assertTrue(activity.visible(R.id.scanner_view))
        idleUntil { ShadowToast.getTextOfLatestToast() == "翻译成功" }
        // Reopened (after the 2 s click throttle), the wheels stand on the earlier choice: one more
        // row down on the source is 中文.
        Thread.sleep(2100)
        openDialog().apply { rowDown(R.id.ry_form) }.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(listOf("zh", "zh"), listOf(activity.fromLanguage, activity.toLanguage))
    }

    @Test
    fun saveWritesTheTranslationAndClosesWith996() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = translate(photo())
        idleUntil { ShadowToast.getTextOfLatestToast() == "翻译成功" }
        activity.findViewById<View>(R.id.tv_save).performClick()
        // Saving ends by finishing the screen, so that is what is polled for.
        idleUntil { activity.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertEquals(996, shadowOf(activity).resultCode)
        // The loading dialog is still attached when the screen finishes.
        assertTrue(activity.supportFragmentManager.fragments.any { it is LoadingDialogFragment })
        // The picture lands in the camera's folder and is scanned into the gallery.
        val saved = File(ShadowMediaScannerConnection.getSavedPaths().single())
        assertEquals(File(android.os.Environment.getExternalStorageDirectory(), "水印相机"), saved.parentFile)
        assertTrue(saved.length() > 0)
    }

    @Test
    fun loadingDialogShowsAgainAfterBackAndOutlivesRecreation() {
        // Built without the photo extra, so the dialog is tested on a screen that has no photo.
        val controller = Robolectric.buildActivity(PhotoTranslateActivity::class.java, languages).setup()
        val loading = LoadingDialogFragment(controller.get(), 1)
        fun showLoading() {
            loading.show(controller.get().supportFragmentManager)
            // show commits the fragment asynchronously, so the test polls until its dialog shows.
            idleUntil { loading.dialog?.isShowing == true }
        }
        showLoading()
        // Back dismisses the fragment, and the wait checks it was removed, so show can add the
        // same instance again.
        loading.dialog!!.onBackPressed()
        idleUntil { !loading.isAdded }
        showLoading()
        // Rotated while it shows: the system recreates the dialog, with its type.
        val restored = controller.recreate().get().supportFragmentManager.fragments.filterIsInstance<LoadingDialogFragment>().single()
        assertEquals(1, restored.type)
    }

    @Test
    fun withoutATranslationSaveRetakeAndBackAskFirst() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(PhotoTranslateActivity::class.java, languages).setup().get()
        // Invoked directly, with no translation yet.
        SaveBitmapAction(activity)()
        assertTrue(confirmDialog().findViewById<TextView>(R.id.tv_content).text.startsWith("没有检测到"))
        assertFalse(activity.isFinishing)

        // Retake asks first as well.
        activity.findViewById<View>(R.id.tv_agin_shoot).performClick()
        assertEquals("重拍替换", confirmDialog().findViewById<TextView>(R.id.tv_title).text)
        activity.onBackPressed()
        val exit = confirmDialog()
        assertEquals("提示", exit.findViewById<TextView>(R.id.tv_title).text)
        // Confirming the exit dialog finishes the screen.
        exit.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(activity.isFinishing)
    }
}
