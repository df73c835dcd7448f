/*
 * Runs the app's main screen: a two-tab host that swaps a home fragment and a comic camera
 * fragment inside R.id.container, plus a center button that opens the camera as a separate
 * activity. initView clears any fragments the manager already holds, adds the home fragment and
 * marks tab one selected. Each tab click hides both fragments, calls resetTabs to grey out both
 * tabs, then shows or lazily adds its own fragment and highlights itself. The tab layouts'
 * isSelected flags are the only record of which tab is current.
 */
package com.syderia.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.camera.comic.ComicCameraFragment
import app.home.watermark.fragment.HomeFragment
import com.gyf.immersionbar.ImmersionBar
import com.talvitra.camera.watermark.R
import com.talvitra.camera.watermark.base.BaseActivity
import com.camera.app.activity.ComicCameraActivity

class MainTabActivity : BaseActivity() {
    
    /**
     * Home tab fragment; created in initView if still null, so it is non-null after setup.
     */
    var oneFragment: HomeFragment? = null

    /**
     * Camera tab fragment; stays null until tab four is first clicked, then is kept and only shown
     * or hidden.
     */
    var fourFragment: ComicCameraFragment? = null

    /**
     * Starting at 0 makes the first back press always fall into the toast branch, since the
     * current time minus 0 exceeds 2000.
     */
    var lastBackPressTime: Long = 0
    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val startTime = System.currentTimeMillis()
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white).init()
        val startTime = System.currentTimeMillis()
        if(oneFragment == null){
            oneFragment = HomeFragment()
        }

        // Drop any fragments restored by the system before adding the home tab
        var fragments = supportFragmentManager.fragments
        val size = fragments.size
        if (size > 0){
            // Each fragment is removed in its own transaction before the home fragment is added
            // below.
            for (fragment in fragments) {
                val fm = supportFragmentManager.beginTransaction()
                fm.remove(fragment)
                fm.commit()
            }
        }

        ImmersionBar.with(this).statusBarDarkFont(true).init()
        val transaction = supportFragmentManager.beginTransaction()
        // Non-null here because it was assigned above if missing.
        transaction.add(R.id.container, oneFragment!!)
        transaction.commit()


        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.clicked_m))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.drawable.clik_home)
        // Setting ll_one selected makes later taps on tab one return early.
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener { onTabOneClick(it) }
        findViewById<ImageView>(R.id.tab_carme).setOnClickListener { onCameraClick(it) }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener { onTabFourClick(it) }
    }

    private fun onTabOneClick(view : View){
        // A tap on the tab that is already selected does nothing, so no transaction is built.
        if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // Both fragments are hidden first, so after commit only the fragment shown or added below
        // is visible.
        oneFragment?.let { transaction.hide(it) }
        fourFragment?.let { transaction.hide(it) }
        
        // Must run before the selected styling below, because it clears both tabs, including this
        // one.
        resetTabs()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (oneFragment == null){
            oneFragment = HomeFragment()
            transaction.add(R.id.container, oneFragment!!)
        }else{
            oneFragment?.let { transaction.show(it) }
        }
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.clicked_m))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.drawable.clik_home)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        transaction.commit()
    }

    private fun onTabFourClick(view : View){
        if (findViewById<LinearLayout>(R.id.ll_four).isSelected) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        oneFragment?.let { transaction.hide(it) }
        fourFragment?.let { transaction.hide(it) }
        
        resetTabs()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // Adds on the first visit and only shows it afterwards, so the same instance keeps its
        // state across tab switches.
        if (fourFragment == null){
            fourFragment = ComicCameraFragment()
            transaction.add(R.id.container, fourFragment!!)
        }else{
            fourFragment?.let { transaction.show(it) }
        }
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.clicked_m))
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.drawable.clik_minme)
        findViewById<LinearLayout>(R.id.ll_four).isSelected = true
        transaction.commit()
    }

    /**
     * Puts both tabs into the unselected state: not selected, grey text and plain icons.
     */
    fun resetTabs(){
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_969799))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.color_969799))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.drawable.home)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.drawable.minme)
    }

    /**
     * Opens the camera activity without touching tab selection or the fragments.
     */
    private fun onCameraClick(view : View){
        val intent = Intent(this, ComicCameraActivity::class.java)
        startActivity(intent)
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // A second press within two seconds closes the activity
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: last press at 10000 and now 11500 gives 1500, so the activity finishes; now
        // 12500 gives 2500, so the toast shows again and 12500 is stored; a gap of exactly 2000
        // also finishes.
        if ((currentTime - lastBackPressTime) > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }


}
