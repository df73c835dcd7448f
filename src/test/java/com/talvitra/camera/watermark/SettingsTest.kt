/*
 * Drives SettingsActivity, FeedbackActivity and AboutActivity under Robolectric, and checks stored
 * flags, toasts, started intents, dialogs and logged event names. Network state is faked through
 * ConnectivityManager shadows, server answers come from StubServer, and events() reads logged
 * events back from ShadowLog in the order they were written. updateBranches runs its own
 * StubServer and points the server.base.url system property at it, then restores the shared stub's
 * address so later tests still reach it. Timed exits are checked by moving the clock in steps
 * around the three-second delay.
 */
package com.talvitra.camera.watermark

import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import app.cache.logout.dialog.DeleteUserDialog
import app.cache.logout.dialog.LogoutDialog
import app.cache.logout.view.dialog.UpdateDialog
import com.app.ui.feedback.AboutActivity
import com.app.ui.feedback.FeedbackActivity
import com.app.ui.feedback.SettingsActivity
import com.client.app.ui.checkVersion
import com.isufjrkg.akdnsrg.wadsjdng.WebViewActivity
import com.mvnmgfe.flsejklrg.VersionRequest
import common.core.util.PreferenceStore
import common.preferences.CityPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import server.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * This is a getter rather than a stored value, so each use reads the application of the test
     * that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * Gives the active network wifi capabilities, or none at all. With null capabilities the app
     * sees no usable connection.
     */
    private fun online(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, if (on) wifi else null)
    }

    /**
     * Returns only the message text, in log order, so tests can compare whole lists such as
     * listOf("onEvent jcgx").
     */
    private fun events() = ShadowLog.getLogsForTag("MobclickAgent").map { it.msg }

    @Test
    fun pushSwitchShowsAndStoresIsPush() {
        // The flag is set to true before the activity opens, so the switch must start checked. The
        // wait below reads the raw preference with a default of true, so it passes only once the
        // click has actually written false.
        CityPreferences.putBoolean("isPush", true)
        val settings = open()
        val switch = settings.findViewById<CheckBox>(R.id.iv_switch)
        assertTrue(switch.isChecked)
        switch.performClick()
        idleUntil { !CityPreferences.sharedPreferences.getBoolean("isPush", true) }
    }

    @Test
    fun checkUpdateAnswersOfflineLatestOrNewer() {
        // This line only reads stubServer, for its side effect, before the activity opens.
        stubServer
        val settings = open()
        // The version row shows the installed version with a V prefix, as V1.0.0.
        assertEquals("V1.0.0", settings.findViewById<TextView>(R.id.tv_code).text)
        online(false)
        settings.findViewById<View>(R.id.cl_version).performClick()
        // While offline, the click gives the network-failure toast and still logs the jcgx event,
        // so events are logged even when the check cannot run.
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("onEvent jcgx"), events())
        // This keeps more than two seconds between the two clicks on the version row. The second,
        // online click is expected to reach the server and give the up-to-date toast.
        Thread.sleep(2100)
        online(true)
        settings.findViewById<View>(R.id.cl_version).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
    }

    @Test
    fun updateBranches() {
        // The temp file is the config that this StubServer serves. answer() rewrites it before
        // each check, so every branch sees a fresh reply.
        val config = File.createTempFile("version", ".json")
        val server = StubServer(configFile = config).start()
        System.setProperty("server.base.url", server.baseUrl)
        try {
            val settings = open()
            val request = VersionRequest().apply { appSource = "mksyxj"; channelName = "official"; configKey = "version_message_info" }
            // Clears old toasts, writes a config whose configValue is the given text as a JSON
            // string, and runs checkVersion to the end. It returns the latest toast, or an empty
            // string when no toast was shown.
            fun answer(status: Int, value: String): String {
                ShadowToast.reset()
                // Gson quotes and escapes the value, so a JSON payload or plain text such as not
                // json both arrive as a string field inside valid outer JSON.
                config.writeText("""{"version_message_info":{"default":{"status":$status,"configValue":${com.google.gson.Gson().toJson(value)}}}}""")
                runBlocking { settings.checkVersion(request) }
                return ShadowToast.getTextOfLatestToast() ?: ""
            }
            val newer = """{"versionId":"1.2.0","versionBody":"新功能","downloadUrl":"http://127.0.0.1/app.apk","mustUpdate":false}"""
            // The cases are: status 1 with versionId 1.0.0, equal to the installed version, counts
            // as up to date; status 0 counts as up to date even with a newer payload; a
            // configValue that will not parse gives the failure toast; and status 1 with 1.2.0
            // shows no toast but opens the update dialog.
            assertEquals("您已是最新版本", answer(1, newer.replace("1.2.0", "1.0.0")))
            assertEquals("您已是最新版本", answer(0, newer))
            assertEquals("检查更新失败", answer(1, "not json"))
            assertEquals("", answer(1, newer))
            val dialog = settings.updateDialog!!
            assertTrue(dialog.isShowing)
            assertEquals("发现新版本 V1.2.0", dialog.findViewById<TextView>(R.id.tv_version).text)
            assertEquals("新功能", dialog.findViewById<TextView>(R.id.tv_content).text)
            // The update button starts an intent whose data is downloadUrl, and an optional update
            // keeps its cancel button visible.
            dialog.findViewById<View>(R.id.tv_update).performClick()
            assertEquals("http://127.0.0.1/app.apk", settings.nextStarted().dataString)
            assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tv_cancel).visibility)

            // Only the mustUpdate value contains false, so this turns the reply into a forced
            // update. That dialog hides cancel and cannot be dismissed.
            answer(1, newer.replace("false", "true"))
            val must = settings.updateDialog!!
            assertEquals(View.GONE, must.findViewById<View>(R.id.tv_cancel).visibility)
            assertFalse(shadowOf(must).isCancelable)
            request.configKey = "unknown"
            // An unknown configKey finds no entry and counts as up to date. The also block
            // restores the key right after the call.
            assertEquals("您已是最新版本", answer(1, newer).also { request.configKey = "version_message_info" })
        } finally {
            // This runs even when an assertion fails, so the shared stub's URL is back in place
            // and the private server is stopped for later tests.
            System.setProperty("server.base.url", stubServer.baseUrl)
            server.stop()
        }
    }

    @Test
    fun feedbackChecksInputAndSendsToTheServer() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        stubServer
        feedback.findViewById<RadioButton>(R.id.rb_ts).performClick()
        // Each radio button sets its own feedbackType: rb_ts gives 2 and rb_qt gives 99. The
        // selected color lands only on the checked button.
        assertEquals(2, feedback.feedbackType)
        val selected = feedback.getColor(2131034167)
        assertEquals(listOf(false, true, false, false), listOf(R.id.rb_jy, R.id.rb_ts, R.id.rb_gz, R.id.rb_qt)
            .map { feedback.findViewById<RadioButton>(it).currentTextColor == selected })
        feedback.findViewById<RadioButton>(R.id.rb_qt).performClick()
        assertEquals(99, feedback.feedbackType)
        assertTrue(feedback.findViewById<RadioButton>(R.id.rb_qt).currentTextColor == selected)

        val phone = feedback.findViewById<EditText>(R.id.et_phone)
        val idea = feedback.findViewById<EditText>(R.id.et_idea)
        val commit = feedback.findViewById<View>(R.id.tv_commit)
        // Validation order follows from the toasts. With a 10-digit number and empty content, the
        // phone error comes first, so the phone is checked before the content. 12812345678 has 11
        // digits but is still rejected.
        phone.setText("1381234567")
        commit.performClick()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        phone.setText("12812345678")
        idea.setText("好用")
        commit.performClick()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        phone.setText("13812345678")
        // Content of only spaces is treated as empty, so the content is checked after trimming.
        idea.setText("   ")
        commit.performClick()
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())

        idea.setText("希望增加更多水印")
        commit.performClick()
        // A valid submit posts to the stub and closes the activity. The request carries the
        // content, the phone, version 1.0.0, type 99 and the stored device id.
        idleUntil { feedback.isFinishing }
        assertEquals("反馈成功，感谢您的支持", ShadowToast.getTextOfLatestToast())
        val sent = stubServer.feedback.last()
        assertEquals(listOf("希望增加更多水印", "13812345678", "1.0.0"), listOf(sent.content, sent.contactInformation, sent.appVersion))
        assertEquals(99, sent.feedbackType)
        assertEquals(sent.deviceId, PreferenceStore.getSharedPreferences("Utils").sharedPreferences.getString("KEY_UDID", null))
    }

    @Test
    fun contactDialogCopiesTheQqNumber() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.findViewById<View>(R.id.tv_lxkf).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_copy_qq_number).performClick()
        val clipboard = feedback.getSystemService(ClipboardManager::class.java)
        // The copy button in the contact dialog puts the number on the clipboard as the first item
        // of the primary clip.
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun rowsOpenAboutFeedbackAndTheAgreementPages() {
        val settings = open()
        val pages = listOf(
            Triple(R.id.rl_xy, "user_agreement", "用户协议"), Triple(R.id.cl_privacy, "privacy_agreement", "隐私协议"),
            Triple(R.id.rl_sdk, "sdk_list_agreement", "第三方SDK列表"), Triple(R.id.rl_detailed, "detailed_list_agreement", "收集个人信息明示清单"),
            Triple(R.id.tv_setting_bah, "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
        )
        // Agreement rows pass a preference key, such as user_agreement, as the url extra, while
        // the filing row passes a full URL. Every row opens WebViewActivity with a title.
        pages.forEach { (row, url, title) ->
            settings.findViewById<View>(row).performClick()
            val intent = settings.nextStarted()
            assertEquals(WebViewActivity::class.java.name, intent.component?.className)
            assertEquals(url to title, intent.getStringExtra("url") to intent.getStringExtra("title"))
        }
        settings.findViewById<View>(R.id.cl_opinion).performClick()
        assertEquals(FeedbackActivity::class.java.name, settings.nextStarted().component?.className)
        settings.findViewById<View>(R.id.cl_about).performClick()
        val about = Robolectric.buildActivity(AboutActivity::class.java, settings.nextStarted()).setup().get()
        assertEquals("水印相机", about.findViewById<TextView>(R.id.tv_app_name).text)
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text)
        // Only the user-agreement, privacy, opinion and about rows log events, and the last two
        // share the feedback name. The SDK, detailed-list and filing rows log nothing.
        assertEquals(listOf("onEvent user_agreement", "onEvent privacy", "onEvent feedback", "onEvent feedback"), events())
    }

    @Test
    fun revokingTheAgreementLogsOutAfterThreeSeconds() {
        CityPreferences.putBoolean("isPush", true)
        PreferenceStore.getSharedPreferences("app_config").sharedPreferences.edit().putBoolean("agreement_status", true).apply()
        val settings = open()
        settings.findViewById<View>(R.id.rl_delete_user).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DeleteUserDialog
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        // Confirming the revocation shows the exit toast and logs cxxy at once, but the activity
        // finishes only after the three-second delay.
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("onEvent cxxy"), events())
        // The clock is checked 100 ms short of 3 s and then exactly at 3 s, so the exit delay is
        // exactly 3000 ms.
        advance(2900)
        assertFalse(settings.isFinishing)
        advance(100)
        assertTrue(settings.isFinishing)
        // Both flags are read with a default of true, so they pass only if false was written, not
        // if the keys were removed.
        assertFalse(CityPreferences.sharedPreferences.getBoolean("isPush", true))
        assertFalse(PreferenceStore.getSharedPreferences("app_config").sharedPreferences.getBoolean("agreement_status", true))
    }

    @Test
    fun unregisterTakesTwoStepsThenLogsOut() {
        val settings = open()
        settings.findViewById<View>(R.id.rl_account_unregist).performClick()
        // Unregistering takes two LogoutDialogs with different titles, and only confirming the
        // second one starts the 3 s exit.
        val first = ShadowDialog.getLatestDialog() as LogoutDialog
        assertEquals("注销提示", first.findViewById<TextView>(R.id.tv_title).text)
        first.findViewById<View>(R.id.tv_sure).performClick()
        val second = ShadowDialog.getLatestDialog() as LogoutDialog
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_title).text)
        assertFalse(settings.isFinishing)
        second.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        advance(3000)
        assertTrue(settings.isFinishing)

        // Opening the screen again after the manifest channel metadata changes to this value hides
        // the unregister row.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putString("UMENG_CHANNEL", "vivo")
        assertEquals(View.GONE, open().findViewById<View>(R.id.rl_account_unregist).visibility)
    }
}
