/*
 * Guide screen that only supplies its layout resource to BaseActivity, leaving both the view and
 * data setup hooks empty.
 */
package com.syderia.app.home

import android.os.Bundle
import com.talvitra.camera.watermark.R
import com.talvitra.camera.watermark.base.BaseActivity

class GuideActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId() = R.layout.ua_activity_guide

    override fun initData() {
    }
}
