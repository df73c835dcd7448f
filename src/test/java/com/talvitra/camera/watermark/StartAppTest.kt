/*
 * Walks one launch end to end: consent on the splash screen, the hand-off to the tab host, then
 * the camera, the photo-translate tab and settings. Robolectric only records the activities the
 * app starts, so each next screen is built by hand from the intent the previous one recorded. The
 * only assertion is that consent leads to MainTabActivity.
 */
package com.talvitra.camera.watermark

import android.Manifest
import android.app.Activity
import android.view.View
import com.app.ui.feedback.SettingsActivity
import com.camera.app.activity.ComicCameraActivity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.ImageView
import com.syderia.app.splash.SplashActivity
import com.syderia.main.MainTabActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android would under Robolectric: the stub server, the Application from the
 * manifest, then the launcher activity; saves a picture of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @Test
    fun startFromLauncher() {
        // Reading the lazy value starts the server and sets the base-URL property before any
        // screen is built.
        stubServer
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val agree = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.iv_agree)
        // Waits until the agree button's image is set, so the screenshot shows it.
        idleUntil { agree.drawable != null }
        save(splash, "1-splash-consent")
        agree.performClick()
        // Four seconds of looper time let the delayed work after consent run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val intent = splash.nextStarted()
        assertEquals(MainTabActivity::class.java.name, intent.component?.className)
        val main = Robolectric.buildActivity(MainTabActivity::class.java, intent).setup().get()
        save(main, "2-home")
        grant(Manifest.permission.CAMERA)
        main.findViewById<View>(R.id.tab_carme).performClick()
        val camera = Robolectric.buildActivity(ComicCameraActivity::class.java, main.nextStarted()).setup().get()
        save(camera, "3-watermark-camera")
        main.findViewById<View>(R.id.ll_four).performClick()
        save(main, "4-photo-translate")
        main.findViewById<View>(R.id.ll_one).performClick()
        main.findViewById<View>(R.id.iv_home_setting).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, main.nextStarted()).setup().get()
        save(settings, "5-settings")
    }

    private fun save(activity: Activity, name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        // The bitmap takes the laid-out decor view's size, and a zero width or height would make
        // createBitmap throw, so the activity must be set up first.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // Dialogs have their own windows, which the decor view does not draw, so each showing one
        // is painted centred on top: a 400 px dialog on a 1080 px screen starts at x 340.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            val view = it.window!!.decorView
            canvas.save()
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
