/*
 * About screen on BaseActivity: initView sets the title and back button, and initData fills in the
 * app name resource and a version line built from AppUtils.appVersion.
 */
package com.app.ui.feedback

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.talvitra.camera.watermark.R
import com.talvitra.camera.watermark.base.BaseActivity
import core.utils.AppUtils

/** The app's name and version. */
class AboutActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_app_name).setText(R.string.app_name)
        // For example, an appVersion of 1.2.0 shows as V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V" + AppUtils.appVersion()
    }
}
