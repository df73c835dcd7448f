/*
 * Uses the same registry pairing as BaseActivity, with a presenter in place of a view model.
 */
package com.talvitra.camera.watermark.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.androidx.utilcode.CoreAppActivityUtil

/**
 * Screen base with a presenter: layout, extras, presenter, then the views.
 */
abstract class BasePresenterActivity<P : Any> : AppCompatActivity() {
    /**
     * Assigned once in onCreate; any access before that throws.
     */
    lateinit var mPresenter: P

    abstract fun getLayoutId(): Int
    abstract fun initExtras()
    abstract fun createPresenter(): P
    abstract fun initPresenter()
    abstract fun setupViews(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        CoreAppActivityUtil.getInstance().addActivity(this)
        // Extras come first so createPresenter can use them. initPresenter runs only after
        // mPresenter is assigned, because reading the lateinit earlier throws.
        initExtras()
        mPresenter = createPresenter()
        initPresenter()
        setupViews(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        CoreAppActivityUtil.getInstance().finishActivity(this)
    }
}
