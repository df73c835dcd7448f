/*
 * Splash screen that holds the user until privacy consent is settled, then plays an animation and
 * opens the main tab screen. initData first either stores agreement links or shows a policy
 * prompt, depending on the channel. It then reads a consent flag persisted under "app_config". If
 * consent was already given it calls startLoading directly; otherwise a PrivacyDialog either
 * persists consent, calls initUmengSdk and loads, or closes the screen. startLoading posts a
 * delayed navigation on a shared main-thread handler, which onDestroy clears.
 */
package com.syderia.app.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.ewouow.asdnsmg.WatermarkApplication
import com.talvitra.camera.watermark.R
import com.talvitra.camera.watermark.base.BaseActivity
import com.syderia.main.MainTabActivity
import com.ny.key.KeyInfro
import kotlinx.android.synthetic.main.ua_activity_splash.*
import common.core.util.PreferenceStore
import common.preferences.CityPreferences
import support.channel.ChannelHelper
import app.privacy.dialog.PrivacyDialog
import app.privacy.dialog.BaiduAccountCallBack
import feature.privacy.ui.dialog.PolicyCallback

class SplashActivity : BaseActivity() {

    /**
     * Shared by startLoading, which posts to it, and onDestroy, which clears it, so the delayed
     * navigation always runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * CLEAR_TOP removes activities above an existing MainTabActivity in the task; finish() keeps
     * back navigation from returning to the splash.
     */
    val toMainRunnable = Runnable {
        val intent = Intent(this, MainTabActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {}

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, including toMainRunnable, so
        // navigation cannot start after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId() = R.layout.ua_activity_splash

    override fun initData() {
        val channel = ChannelHelper.getChannel(this)
        // Only matching channels store the four agreement links in CityPreferences; all others go
        // through PolicyCallback instead.
        if (channel.contains("baidu")) {
            CityPreferences.putString("privacy_agreement",
                "https://h5.vendor.example/protocol-config/app/e102fa0e71ba4052bcb66523c173bf22.html")
            CityPreferences.putString("user_agreement",
                "https://h5.vendor.example/protocol-config/app/82ae878531ae4bb9a2a30abb9f91e08a.html")
            CityPreferences.putString("sdk_list_agreement",
                "https://h5.vendor.example/protocol-config/app/422d7ea39afe448898c771c2d5652ef5.html")
            CityPreferences.putString("detailed_list_agreement",
                "https://h5.vendor.example/protocol-config/app/30e43258fc7541edb9b37721a28d9364.html")
        } else {
            PolicyCallback.showPolicy(
                PolicyCallback.buildPolicy(WatermarkApplication.getInstance()),
                null,
                null,
                PolicyCallback(null),
                3,
                null
            )
        }

        // Defaults to false, so a first launch or cleared app data always shows the consent
        // dialog.
        val agreement_status = PreferenceStore.getSharedPreferences("app_config").sharedPreferences.getBoolean("agreement_status", false)
        if (agreement_status){
            startLoading()
        }else{
            val listener = object : PrivacyDialog.AgreementListener{
                override fun onAgree() {
                    // Stored before loading so later launches skip the dialog; apply() writes
                    // asynchronously.
                    PreferenceStore.getSharedPreferences("app_config").sharedPreferences.edit().putBoolean("agreement_status",true).apply()
                    (WatermarkApplication.getInstance() as  WatermarkApplication).initUmengSdk()
                    startLoading()
                }

                override fun onDisagree() {
                    // Declining closes the splash without ever reaching the main screen.
                    finish()
                }

            }
            val pd = PrivacyDialog(this)
            pd.listener = listener
            pd.setOwnerActivity(this)
            pd.show()
        }
    }

    // The back key is swallowed while the splash screen is shown
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun startLoading() {
        KeyInfro.getAcccount("YOUR_APP_ID", false, "YOUR_VENDOR_ID", BaiduAccountCallBack())
        ll_ani.visibility = View.VISIBLE
        ll_ani.playAnimation()
        // Navigation fires 4000 ms (four seconds) after loading starts, unless onDestroy removes
        // it first.
        handler.postDelayed(toMainRunnable, 4000)
    }
}
