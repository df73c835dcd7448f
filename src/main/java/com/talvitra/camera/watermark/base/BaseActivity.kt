/*
 * Fixes the startup order for screens that may own a BaseViewModel. It pairs addActivity in
 * onCreate with finishActivity in onDestroy on the CoreAppActivityUtil registry.
 */
package com.talvitra.camera.watermark.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.androidx.utilcode.CoreAppActivityUtil
import com.mvvm.viewmodel.base.BaseViewModel

/**
 * Screen base: sets the layout, registers with CoreAppActivityUtil (so logout closes every
 * screen), takes the screen's view model and lets it observe it, then initView and initData.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var viewModel: BaseViewModel? = null

    abstract fun getLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    /**
     * Defaults to null, so a screen that does not override it gets null from getViewModel.
     */
    open fun getCurrentViewModel(): BaseViewModel? = null
    open fun observeViewModel() {}
    fun getViewModel(): BaseViewModel? = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        CoreAppActivityUtil.getInstance().addActivity(this)
        // Read before observeViewModel and initView, so both can already reach it through
        // getViewModel.
        viewModel = getCurrentViewModel()
        observeViewModel()
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        CoreAppActivityUtil.getInstance().finishActivity(this)
    }
}
