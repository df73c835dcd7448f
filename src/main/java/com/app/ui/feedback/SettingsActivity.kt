/*
 * Builds a settings screen whose rows open pages, show dialogs or start a version check when
 * tapped. initView sets up the top bar, the back button and the record link, while initData loads
 * the stored push flag into its switch, shows the app version and wires the remaining rows. Every
 * view is fetched through findCachedView, which caches lookups by id, and every row click passes a
 * two-second throttleFirst before its ClickAction runs. The version check runs as a main-thread
 * coroutine held in updateCall so onDestroy can cancel it, and the companion logout clears handler
 * work and stored flags before popping the activity stack.
 */
package com.app.ui.feedback

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.androidx.utilcode.CoreAppActivityUtil
import com.ewouow.asdnsmg.WatermarkApplication
import com.talvitra.camera.watermark.R
import com.talvitra.camera.watermark.base.BaseActivity
import com.isufjrkg.akdnsrg.wadsjdng.WebViewActivity
import com.jakewharton.rxbinding.view.RxView
import com.mvnmgfe.flsejklrg.VersionRequest
import com.umeng.analytics.MobclickAgent
import common.core.util.ClickUtils.ClickAction
import common.core.util.PreferenceStore
import common.preferences.CityPreferences
import app.cache.logout.dialog.DeleteUserDialog
import app.cache.logout.dialog.LogoutDialog
import app.cache.logout.view.dialog.UpdateDialog
import app.permission.postToast
import app.permission.requireViewGroup
import app.util.common.StatusBarUtils
import com.client.app.ui.LogoutClickListener
import com.client.app.ui.RevokeAgreementListener
import com.client.app.ui.checkVersion
import com.client.app.ui.onPushToggled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.startActivity
import rx.functions.Action1
import support.channel.ChannelHelper
import java.util.concurrent.TimeUnit

class SettingsActivity : BaseActivity() {
    var confirmLogoutDialog: LogoutDialog? = null
    /**
     * Created on the first unregister tap and reused afterwards; only its callback is reassigned
     * on later taps.
     */
    var unregisterDialog: LogoutDialog? = null
    var updateDialog: UpdateDialog? = null
    var updateCall: Job? = null
    /**
     * Created on the first delete-user tap and reused; its listener is replaced on every tap.
     */
    var deleteUserDialog: DeleteUserDialog? = null
    /**
     * Main-looper handler; logout removes every callback and message posted to it, including any
     * queued logoutRunnable.
     */
    var handler = Handler(Looper.getMainLooper())
    /**
     * Wraps the companion logout for this activity so it can be posted to handler as a Runnable.
     */
    val logoutRunnable = Runnable {
        logout(this@SettingsActivity)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancels the latest version check so its coroutine stops with the screen; if no check was
        // started updateCall is null and nothing happens.
        updateCall?.let { it.cancel() }
    }

    override fun onPause() {
        super.onPause()
        // Writes isFirst as true on each pause, every time the screen leaves the foreground.
        CityPreferences.putBoolean("isFirst", true)
    }

    override fun initData() {
        val flRoot =
            findCachedView(R.id.fl_a_container) as FrameLayout
        requireViewGroup(flRoot)
        val iv_switch =
            findCachedView(R.id.iv_switch) as CheckBox
        // Reads the stored push flag, choosing the getter by the default value's type
        val appSp = CityPreferences
        val defaultPush: Any = false
        // The default is a Boolean false, so simpleName is "Boolean" and only the getBoolean
        // branch runs, giving the stored flag or false when the key is absent.
        val pushValue: Any? = when (defaultPush.javaClass.simpleName) {
            "String" -> appSp.sharedPreferences.getString("isPush", defaultPush as String)
            "Integer" -> appSp.sharedPreferences.getInt("isPush", defaultPush as Int)
            "Boolean" -> appSp.sharedPreferences.getBoolean("isPush", false)
            "Float" -> appSp.sharedPreferences.getFloat("isPush", defaultPush as Float)
            "Long" -> appSp.sharedPreferences.getLong("isPush", defaultPush as Long)
            else -> null
        }
        // The cast holds because the Boolean branch is the one taken; isChecked is set before the
        // listener is attached below, so loading the stored state does not trigger onPushToggled.
        iv_switch.isChecked = pushValue as Boolean
        val checkBox =
            findCachedView(R.id.iv_switch) as CheckBox
        // The second lookup of iv_switch hits the cache and returns the same CheckBox; each toggle
        // is delivered on the main dispatcher.
        checkBox.onCheckedChange(Dispatchers.Main) { button, isChecked -> onPushToggled(button, isChecked) }

        // Flag 0 asks for no extra package details; the version name is shown with a V prefix, so
        // 2.3.1 becomes V2.3.1.
        val packageInfo = this@SettingsActivity.packageManager.getPackageInfo(this@SettingsActivity.packageName, 0)
        val tvCode = findCachedView(R.id.tv_code) as TextView
        tvCode.text = "V" + packageInfo.versionName
        val clVersion =
            findCachedView(R.id.cl_version) as ConstraintLayout
        val versionClickAction: ClickAction = object : ClickAction() {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "jcgx")
                // The request carries a fixed source, the build channel and the config key to
                // query.
                val versionRequest = VersionRequest()
                versionRequest.appSource = "mksyxj"
                versionRequest.channelName =
                    ChannelHelper.getChannel(this@SettingsActivity)
                versionRequest.configKey = "version_message_info"
                // The device counts as online only when the active network reports Wi-Fi, cellular
                // or Ethernet transport; with no active network the capabilities come back null
                // and isConnected stays false.
                val connectivityManager =
                    WatermarkApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                var isConnected = false
                if (connectivityManager != null) {
                    val network = connectivityManager.activeNetwork
                    val capabilities = connectivityManager.getNetworkCapabilities(network)
                    if (capabilities != null && (capabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_WIFI
                        ) || capabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_CELLULAR
                        ) || capabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_ETHERNET
                        ))
                    ) {
                        isConnected = true
                    }
                }

                if (isConnected) {
                    // Only the latest job is kept: an earlier check still running is cancelled
                    // first, so onDestroy's cancel covers every check.
                    updateCall?.cancel()
                    updateCall = CoroutineScope(Dispatchers.Main).launch {
                        this@SettingsActivity.checkVersion(versionRequest)
                    }
                } else {
                    // Offline taps only show a toast saying the network connection failed and
                    // leave any running check untouched.
                    postToast("网络连接失败")
                }
            }
        }
        // throttleFirst lets the first click through and drops others for two seconds, so taps at
        // 0 s, 1.5 s and 2.1 s run the action at 0 s and 2.1 s only.
        RxView.clicks(clVersion).throttleFirst(2, TimeUnit.SECONDS).subscribe(Action1 { versionClickAction.onClick() })


        val clOpinion = findCachedView(R.id.cl_opinion) as ConstraintLayout
        val opinionClick: ClickAction = object : ClickAction() {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "feedback")
                this@SettingsActivity.startActivity<FeedbackActivity>()
            }
        }
        RxView.clicks(clOpinion).throttleFirst(2, TimeUnit.SECONDS).subscribe(Action1 { opinionClick.onClick() })
        val clAbout = findCachedView(R.id.cl_about) as ConstraintLayout
        val aboutClick: ClickAction = object : ClickAction() {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "feedback")
                this@SettingsActivity.startActivity<AboutActivity>()
            }
        }
        RxView.clicks(clAbout).throttleFirst(2, TimeUnit.SECONDS).subscribe(Action1 { aboutClick.onClick() })

        val rlXy = findCachedView(R.id.rl_xy) as ConstraintLayout
        val protocolClick: ClickAction = object : ClickAction() {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "user_agreement")
                val context = this@SettingsActivity
                // WebViewActivity receives a page key rather than an address, plus a title and
                // type 0; the privacy, SDK list and detailed list rows follow the same pattern
                // with their own keys.
                val intent = Intent()
                intent.putExtra("url", "user_agreement")
                intent.putExtra("title", "用户协议")
                intent.putExtra("type", 0)
                context.startActivity(intent.setClass(context, WebViewActivity::class.java))
            }
        }
        RxView.clicks(rlXy).throttleFirst(2, TimeUnit.SECONDS).subscribe(Action1 { protocolClick.onClick() })
        val clPrivacy = findCachedView(R.id.cl_privacy) as ConstraintLayout
        val privacyClick: ClickAction = object : ClickAction() {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "privacy")
                val context = this@SettingsActivity
                val intent = Intent()
                intent.putExtra("url", "privacy_agreement")
                intent.putExtra("title", "隐私协议")
                intent.putExtra("type", 0)
                context.startActivity(intent.setClass(context, WebViewActivity::class.java))
            }
        }
        RxView.clicks(clPrivacy).throttleFirst(2, TimeUnit.SECONDS).subscribe(Action1 { privacyClick.onClick() })
        val rlSdk = findCachedView(R.id.rl_sdk) as RelativeLayout
        val sdkClick: ClickAction = object : ClickAction() {
            override fun onClick() {
                val context = this@SettingsActivity
                val intent = Intent()
                intent.putExtra("url", "sdk_list_agreement")
                intent.putExtra("title", "第三方SDK列表")
                intent.putExtra("type", 0)
                context.startActivity(intent.setClass(context, WebViewActivity::class.java))
            }
        }
        RxView.clicks(rlSdk).throttleFirst(2, TimeUnit.SECONDS).subscribe(Action1 { sdkClick.onClick() })

        val rlDetailed = findCachedView(R.id.rl_detailed) as RelativeLayout
        val detailedClick: ClickAction = object : ClickAction() {
            override fun onClick() {
                val context = this@SettingsActivity
                val intent = Intent()
                intent.putExtra("url", "detailed_list_agreement")
                intent.putExtra("title", "收集个人信息明示清单")
                intent.putExtra("type", 0)
                context.startActivity(intent.setClass(context, WebViewActivity::class.java))
            }
        }
        RxView.clicks(rlDetailed).throttleFirst(2, TimeUnit.SECONDS).subscribe(Action1 { detailedClick.onClick() })
        val rlDeleteUser = findCachedView(R.id.rl_delete_user) as RelativeLayout
        val deleteUserClick: ClickAction = object : ClickAction() {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "cxxy")
                // The dialog is built once, while each tap binds a new RevokeAgreementListener to
                // this activity before showing it.
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialog(this@SettingsActivity)
                }
                val dialog = deleteUserDialog!!
                dialog.listener = RevokeAgreementListener(this@SettingsActivity)
                deleteUserDialog!!.show()
            }
        }
        RxView.clicks(rlDeleteUser).throttleFirst(2, TimeUnit.SECONDS).subscribe(Action1 { deleteUserClick.onClick() })

        val channel = ChannelHelper.getChannel(this@SettingsActivity)
        // For channels matching this check the unregister row is set GONE; the handler below is
        // still attached, but a GONE view receives no taps.
        if (channel.contains("vivo")) {
            val root = findCachedView(R.id.rl_account_unregist) as RelativeLayout
            root.visibility = View.GONE
        }
        val rlAccountUnregist = findCachedView(R.id.rl_account_unregist) as RelativeLayout
        val accountUnregistClick: ClickAction = object : ClickAction() {
            override fun onClick() {
                // Same lazy pattern as the delete dialog: one LogoutDialog, with a fresh
                // LogoutClickListener on every tap.
                if (unregisterDialog == null) {
                    unregisterDialog = LogoutDialog(this@SettingsActivity, 0)
                }
                val dialog = unregisterDialog!!
                dialog.callback = LogoutClickListener(this@SettingsActivity)
                unregisterDialog!!.show()
            }
        }
        RxView.clicks(rlAccountUnregist).throttleFirst(2, TimeUnit.SECONDS).subscribe(Action1 { accountUnregistClick.onClick() })
    }

    override fun initView(bundle: Bundle?) {
        val rlTop = findCachedView(R.id.rl_top) as ConstraintLayout
        StatusBarUtils.setPaddingTop(this, rlTop)
        val window = window
        // OR-ing in the light status bar flag keeps the existing UI flags and asks the system for
        // dark status bar icons.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val ivBack = findCachedView(R.id.iv_setting_back) as ImageView
        val backClick: ClickAction = object : ClickAction() {
            override fun onClick() {
                finish()
            }
        }
        RxView.clicks(ivBack).throttleFirst(2, TimeUnit.SECONDS).subscribe(Action1 { backClick.onClick() })
        val tvRecord = findCachedView(R.id.tv_setting_bah) as TextView
        val recordClick: ClickAction = object : ClickAction() {
            override fun onClick() {
                val context = this@SettingsActivity
                val intent = Intent()
                // This row passes a full web address instead of a page key, and sets no type
                // extra.
                intent.putExtra("url", "https://beian.miit.gov.cn/#/Integrated/recordQuery")
                intent.putExtra("title", "备案")
                context.startActivity(intent.setClass(context, WebViewActivity::class.java))
            }
        }
        RxView.clicks(tvRecord).throttleFirst(2, TimeUnit.SECONDS).subscribe(Action1 { recordClick.onClick() })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    companion object {
        /**
         * Order matters: queued handler work is dropped first so a pending logoutRunnable cannot
         * fire, then the push flag and agreement status are cleared, and only then are the tracked
         * activities popped.
         */
        fun logout(activity: SettingsActivity) {
            activity.handler.removeCallbacksAndMessages(null)
            CityPreferences.putBoolean("isPush", false)
            // apply updates the in-memory value at once and writes to disk in the background.
            PreferenceStore.getSharedPreferences("app_config").sharedPreferences.edit().putBoolean("agreement_status", false).apply()
            CoreAppActivityUtil.getInstance().popAllActivity()
        }
    }

    /**
     * Maps each view id to the view found for it, kept for the activity's lifetime.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Returns the cached view or looks it up once and caches it; a missing id returns null without
     * caching, so later calls search again, and callers' as casts throw on that null.
     */
    fun findCachedView(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view == null) {
                return null
            }
            viewCache[id] = view
        }
        return view
    }
}
