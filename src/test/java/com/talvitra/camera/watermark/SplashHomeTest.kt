/*
 * Covers first launch and later launches of SplashActivity, where consent is stored, keys and
 * agreement URLs are fetched, the loading animation plays and MainTabActivity opens after a delay.
 * It then covers the main tabs, the home watermark grid, WebViewActivity and GuideActivity.
 * Consent lives in the app_config store under agreement_status, and the tests set or read it
 * directly to choose the splash path. Agreement pages travel as preference keys that
 * WebViewActivity resolves from CityPreferences, while full URLs pass through unchanged.
 */
package com.talvitra.camera.watermark

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.comic.ComicCameraFragment
import com.airbnb.lottie.LottieAnimationView
import app.home.watermark.fragment.HomeFragment
import app.privacy.dialog.PrivacyPolicySpan
import com.app.ui.feedback.SettingsActivity
import com.camera.app.activity.ComicCameraActivity
import com.isufjrkg.akdnsrg.wadsjdng.WebViewActivity
import com.mvnmgfe.flsejklrg.WatermarkMode
import com.syderia.app.home.GuideActivity
import com.syderia.app.splash.SplashActivity
import com.syderia.main.MainTabActivity
import common.core.util.PreferenceStore
import common.preferences.CityPreferences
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashHomeTest {
    /**
     * The default is false, so a launch with no stored consent counts as not agreed.
     */
    private val agreed get() = PreferenceStore.getSharedPreferences("app_config").sharedPreferences.getBoolean("agreement_status", false)

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun agreeingStoresConsentFetchesKeysAndOpensMainAfterFourSeconds() {
        stubServer
        val splash = launch()
        // Tapping agree stores consent, starts analytics setup (seen as UMConfigure log output)
        // and starts the Lottie loading animation.
        ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.iv_agree).performClick()
        assertTrue(agreed)
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isNotEmpty())
        val animation = splash.findViewById<LottieAnimationView>(R.id.ll_ani)
        assertEquals(View.VISIBLE, animation.visibility)
        assertTrue(animation.composition != null && animation.isAnimating)
        // The ak and sk values come from the stub server in the background, so the test waits for
        // both to be non-empty before moving the clock.
        idleUntil { CityPreferences.getString("baidu_ak").isNotEmpty() && CityPreferences.getString("baidu_sk").isNotEmpty() }
        // MainTabActivity is started only after 4000 ms of loading, and then the splash finishes.
        advance(4000)
        assertEquals(MainTabActivity::class.java.name, splash.nextStarted().component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun disagreeingClosesAndTheNextLaunchAsksAgain() {
        val splash = launch()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(agreed)
        // Resetting makes getLatestDialog refer to the next launch's dialog, so the assertion
        // proves a declined launch asks for consent again.
        ShadowDialog.reset()
        launch()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun laterLaunchGoesStraightToLoadingAndSwallowsBack() {
        // With consent already stored, the splash skips the dialog and goes straight to the
        // animation.
        PreferenceStore.getSharedPreferences("app_config").sharedPreferences.edit().putBoolean("agreement_status", true).apply()
        val splash = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_ani).visibility)
        // The back key is consumed (onKeyDown returns true) and the activity keeps running, so
        // loading cannot be cut short.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(splash.isFinishing)
    }

    @Test
    fun agreementUrlsComeFromTheChannel() {
        stubServer
        launch()
        // On the default channel, each key is stored as the stub base URL plus
        // protocol/<key>.html. The test waits on the detailed-list key and then checks the privacy
        // key.
        idleUntil { CityPreferences.getString("detailed_list_agreement") == stubServer.baseUrl + "protocol/detailed_list_agreement.html" }
        assertEquals(stubServer.baseUrl + "protocol/privacy_agreement.html", CityPreferences.getString("privacy_agreement"))

        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei_baidu")
        // After the channel change, the fixed addresses are asserted straight after launch with no
        // wait, so this channel writes them during startup.
        launch()
        assertTrue(CityPreferences.getString("privacy_agreement").startsWith("https://h5.vendor.example/protocol-config/app/e102fa0e"))
        assertTrue(CityPreferences.getString("sdk_list_agreement").startsWith("https://h5.vendor.example/protocol-config/app/422d7ea3"))
    }

    @Test
    fun policyLinkOpensTheStoredPageAndAPlainUrlLoadsAsIs() {
        val splash = launch()
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agreement)
        val spanned = text.text as android.text.Spanned
        // The privacy span passes the preference key privacy_agreement, not a URL, together with
        // its title.
        spanned.getSpans(0, spanned.length, PrivacyPolicySpan::class.java).single().onClick(text)
        val intent = splash.nextStarted()
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertEquals("privacy_agreement", intent.getStringExtra("url"))
        assertEquals("隐私政策", intent.getStringExtra("title"))

        // WebViewActivity looks this key up in CityPreferences and loads the stored value. A url
        // extra that is already a full URL loads unchanged.
        CityPreferences.putString("privacy_agreement", "http://127.0.0.1/p.html")
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("http://127.0.0.1/p.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        val plain = Intent().putExtra("url", "http://127.0.0.1/x.html").putExtra("title", "备案")
        val page2 = Robolectric.buildActivity(WebViewActivity::class.java, plain).setup().get()
        assertEquals("http://127.0.0.1/x.html", shadowOf(page2.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun mainTabsSwitchAndTheCameraButtonOpensTheCamera() {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // The home tab shows first. Switching tabs shows the chosen fragment and hides the other
        // one, so both keep their state.
        val home: HomeFragment = main.oneFragment!!
        assertTrue(home.isVisible)
        main.findViewById<View>(R.id.ll_four).performClick()
        idleUntil { main.fourFragment?.isVisible == true }
        assertTrue(main.fourFragment is ComicCameraFragment)
        assertTrue(home.isHidden)
        main.findViewById<View>(R.id.ll_one).performClick()
        idleUntil { home.isVisible }
        assertTrue(main.fourFragment!!.isHidden)
        main.findViewById<View>(R.id.tab_carme).performClick()
        assertEquals(ComicCameraActivity::class.java.name, main.nextStarted().component?.className)
    }

    @Test
    fun backTwiceWithinTwoSecondsCloses() {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // The first press only warns. lastBackPressTime is then set to 2500 ms ago, outside the
        // two-second window, so the next press warns again. A third press straight after it falls
        // inside the window and closes the screen.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // A second press after the window has passed only warns again.
        main.lastBackPressTime = System.currentTimeMillis() - 2500
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun homeCategoriesSwitchTheGridAndAWatermarkOpensTheCamera() {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        val strip = main.findViewById<RecyclerView>(R.id.rcv_sub)
        val grid = main.findViewById<RecyclerView>(R.id.rcv_water_mark)
        val home = main.oneFragment!!
        // The strip holds 7 categories with the first one selected, and the grid starts with 18
        // watermarks.
        assertEquals(7, strip.adapter!!.itemCount)
        assertTrue(home.categories[0].isSelect)
        assertEquals(18, grid.adapter!!.itemCount)
        // Scrolling to the end first shows that choosing a category moves the grid back to the
        // top.
        grid.scrollToPosition(17)
        idleUntil { strip.findViewHolderForAdapterPosition(2) != null }
        strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Selection is exclusive: after clicking the third category, only it is marked, and the
        // grid now holds that category's 15 items.
        assertEquals(listOf(false, false, true), home.categories.take(3).map { it.isSelect })
        assertEquals(15, grid.adapter!!.itemCount)
        idleUntil { grid.findViewHolderForAdapterPosition(1) != null }
        assertEquals(0, (grid.layoutManager as GridLayoutManager).findFirstVisibleItemPosition())

        // A grid item opens the camera with its WatermarkMode passed as the markMode parcelable.
        // The second item of this category has type 26.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = main.nextStarted()
        assertEquals(ComicCameraActivity::class.java.name, intent.component?.className)
        assertEquals(26, intent.getParcelableExtra<WatermarkMode>("markMode")!!.type)

        main.findViewById<View>(R.id.iv_home_setting).performClick()
        assertEquals(SettingsActivity::class.java.name, main.nextStarted().component?.className)
        main.findViewById<View>(R.id.tv_beian).performClick()
        val record = main.nextStarted()
        assertEquals(WebViewActivity::class.java.name, record.component?.className)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", record.getStringExtra("url"))
    }

    @Test
    fun guideShowsItsLayout() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // The content frame holds exactly one child, the guide's inflated layout.
        assertTrue(guide.findViewById<ViewGroup>(android.R.id.content).childCount == 1)
    }
}
