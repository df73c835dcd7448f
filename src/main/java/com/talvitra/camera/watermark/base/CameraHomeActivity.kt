/*
 * Sets up a portrait camera screen: it applies the theme and layout, locks the orientation, and
 * registers the activity with CoreAppActivityUtil, which onDestroy reverses. Setup treats the
 * instance as a ComicCameraActivity. It stores the watermark mode, preview size, camera executor,
 * display listener, option popup and preview layout params on that instance before wiring any
 * control. The first camera permission request is posted to the preview view, so it runs after
 * onCreate returns. Each control's clicks pass through RxView and throttleFirst to a handler
 * object built from the same activity.
 */
package com.talvitra.camera.watermark.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Size
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.PreviewView
import com.androidx.utilcode.CoreAppActivityUtil
import com.gyf.immersionbar.ImmersionBar
import com.talvitra.camera.watermark.R
import com.camera.app.activity.ComicCameraActivity
import com.jakewharton.rxbinding.view.RxView
import com.mvnmgfe.flsejklrg.WatermarkMode
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import app.camera.home.CameraMarkLoader
import app.camera.home.PalaceTabs
import app.camera.home.listener.CameraSwitchClickHandler
import app.camera.home.listener.CameraReleaseAction
import app.camera.home.CameraCaptureTask
import app.camera.home.CameraModeToggleTask
import app.camera.home.ComicCameraModeSwitch
import app.camera.home.ContinuousModeToggler
import app.camera.home.action.ProportionSwitcher
import app.camera.home.PalaceStyleListener
import app.camera.home.ContinuousModeTask
import app.camera.home.action.BackPressHandler
import app.camera.home.action.PreviewStarter
import app.camera.home.DismissPopupAction
import app.camera.home.PalaceTabPopup
import app.ui.sticker.OptionPopupWindow
import app.common.util.ClickThrottle
import common.preferences.CityPreferences
import rx.schedulers.Schedulers

/**
 * Though abstract, this class casts itself to ComicCameraActivity in onCreate, so any other
 * concrete subclass fails there with a ClassCastException.
 */
abstract class CameraHomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView, so the inflated layout picks
        // up its attributes.
        setTheme(R.style.CameraTheme)

        super.onCreate(savedInstanceState)

        // The layout must be inflated here, before every findViewById below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_home_camera)

        try {
            // Any exception from the orientation request is caught and ignored, so the rest of
            // setup still runs.
            this@CameraHomeActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (ex: Exception) {
        }
        // This registration is paired with finishActivity in onDestroy.
        CoreAppActivityUtil.getInstance().addActivity(this)
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.color_status_bar)
                .init()

        // This cast succeeds only when the runtime class is ComicCameraActivity or a subclass of
        // it; otherwise it throws and setup stops here.
        val home = this as ComicCameraActivity

        // 是否编辑水印
        CityPreferences.putBoolean("isedit", true)
        // Both flags are written as true on every creation, whatever value they held before.
        CityPreferences.putBoolean("isFirst", true)

        // 对应的水印模型
        home.watermark = home.intent.getParcelableExtra<WatermarkMode>("markMode")
        home.intent.getBooleanExtra("isTake", false)
        home.intent.getIntExtra("type", 1)

        // Height is ratio times the screen width, truncated by toInt. For example, a width of
        // 1080 and a ratio of 1.3333 give 1439.
        home.previewSize = Size(home.screenWidth(), (home.ratio4to3 * home.screenWidth()).toInt())

        // With a single thread, work submitted to this executor runs one task at a time, in
        // submission order.
        home.cameraExecutor = Executors.newSingleThreadExecutor()

        // 显示变化监听
        val displayManager = home.displayManager
        // A null handler means the display callbacks arrive on the calling thread's looper, here
        // the main thread.
        displayManager.registerDisplayListener(home.displayListener, null)

        val previewView = home.findViewById<PreviewView>(R.id.home_camera_previewView)
        // Posting defers the first camera start to a later turn of the UI thread, so it runs after
        // onCreate has returned rather than inside it.
        previewView.post(object : Runnable {
            override fun run() {
                home.requestCameraPermission(0)
            }

        })
        // The popup's listener is a PalaceStyleListener bound to this same activity.
        home.optionPopup = OptionPopupWindow(home).apply { listener = PalaceStyleListener(home) }

        // The cast requires the preview view's parent to be a FrameLayout; any other parent throws
        // here.
        home.previewLayoutParams = home.findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams as FrameLayout.LayoutParams

        // This runs after previewLayoutParams has been assigned, so the stored params are already
        // in place when it is called.
        home.resetPreviewFrame()
        // 返回，退出
        val returnImage = home.findViewById<ImageView>(R.id.home_camera_image_back)
        val backPressHandler = BackPressHandler(home)
        // throttleFirst passes the first click and drops any further click for the next two
        // seconds. The computation scheduler only supplies the clock for that window.
        RxView.clicks(returnImage)
                .throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchClick(backPressHandler, it) }

        // 相机比例
        val proportion = home.findViewById<TextView>(R.id.home_camera_image_proportion)
        val proportionSwitcher = ProportionSwitcher(home)
        // The windows differ by control: those of 100 ms, 500 ms and one second go to
        // dispatchQuickClick, while every two-second window goes to dispatchClick. For example, a
        // second tap 50 ms after the first on this button is dropped, but one 150 ms later passes.
        RxView.clicks(proportion)
                .throttleFirst(100, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchQuickClick(proportionSwitcher, it) }

        // 前后摄像头切换
        val switchImage = home.findViewById<ImageView>(R.id.home_camera_image_switch)
        val cameraSwitchClickHandler = CameraSwitchClickHandler(home)
        RxView.clicks(switchImage)
                .throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchClick(cameraSwitchClickHandler, it) }

        // 长图拼接
        val jigsawImage = home.findViewById<TextView>(R.id.home_camera_image_jigsaw)
        val cameraModeToggleTask = CameraModeToggleTask(home)
        RxView.clicks(jigsawImage)
                .throttleFirst(500, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchQuickClick(cameraModeToggleTask, it) }

        // 长图拼接-取消拍照
        val photographReturn = home.findViewById<ImageView>(R.id.home_camera_jigsaw_return)
        val comicCameraModeSwitch = ComicCameraModeSwitch(home)
        RxView.clicks(photographReturn)
                .throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchClick(comicCameraModeSwitch, it) }

        // 切换宫殿模式
        val palaceMode = home.findViewById<TextView>(R.id.home_camera_image_palaces)
        val palaceTabPopup = PalaceTabPopup(home)
        RxView.clicks(palaceMode)
                .throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchClick(palaceTabPopup, it) }

        // 拍照
        val takePicture = home.findViewById<ImageView>(R.id.home_camera_image_take_picture)
        val cameraCaptureTask = CameraCaptureTask(home)
        // Capture allows at most one tap per second. Taps at 0 ms, 400 ms and 1200 ms let through
        // the first and the third.
        RxView.clicks(takePicture)
                .throttleFirst(1000, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchQuickClick(cameraCaptureTask, it) }

        // 取消  退出
        val cancelPicture = home.findViewById<ImageView>(R.id.home_camera_image_cancel)
        val cameraReleaseAction = CameraReleaseAction(home)
        RxView.clicks(cancelPicture)
                .throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchClick(cameraReleaseAction, it) }

        // 连拍
        val lianpai = home.findViewById<TextView>(R.id.home_camera_image_continuous)
        val continuousModeToggler = ContinuousModeToggler(home)
        // This toggle shares the 500 ms window used by the long-image control above.
        RxView.clicks(lianpai)
                .throttleFirst(500, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchQuickClick(continuousModeToggler, it) }


        // 关闭提醒框
        val closePalaceMode = home.findViewById<ImageView>(R.id.home_camera_tip_close)
        val continuousModeTask = ContinuousModeTask(home)
        RxView.clicks(closePalaceMode)
                .throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchClick(continuousModeTask, it) }

        // 关闭  界面
        val returnView = home.findViewById<TextView>(R.id.home_camera_image_return)
        val dismissPopupAction = DismissPopupAction(home)
        // Each handler object is built once per onCreate and reused for every click that passes
        // the throttle.
        RxView.clicks(returnView)
                .throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchClick(dismissPopupAction, it) }

        // 上传
        val comic =  home.findViewById<ImageView>(R.id.home_camera_image_upload)
        val previewStarter = PreviewStarter(home)
        RxView.clicks(comic)
                .throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchClick(previewStarter, it) }

        // 水印
        val marking = home.findViewById<LinearLayout>(R.id.ll_shuiyin)
        val palaceTabs = PalaceTabs(home)
        // The click target is the whole LinearLayout, so a tap on any of its children also counts
        // as a click.
        RxView.clicks(marking)
                .throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchClick(palaceTabs, it) }

        // 位置
        val information = home.findViewById<LinearLayout>(R.id.ll_weizhi_nom)
        val cameraMarkLoader = CameraMarkLoader(home)
        RxView.clicks(information)
                .throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation())
                .subscribe { ClickThrottle.dispatchClick(cameraMarkLoader, it) }

    }


    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy runs first, then the activity is handed back to CoreAppActivityUtil,
        // matching the addActivity call in onCreate.
        CoreAppActivityUtil.getInstance().finishActivity(this)
    }


}
