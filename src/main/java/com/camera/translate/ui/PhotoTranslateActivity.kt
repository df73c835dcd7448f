/*
 * Shows a captured photo, compresses it with Luban and passes the compressed file to
 * fetchTokenAndTranslate in lifecycleScope, while a scan view covers the screen. Intent extras
 * supply the photo path and the source and target language codes and labels. setupViews reads them
 * before recognition starts, because showTranslationResult dereferences photoUrl. Once resultText
 * and translatedBitmap are both set, tapping the image switches between the original and
 * translated picture, tracked in currentView. updateViewMode then shows a short hint whose Rx
 * countdown is held in subscription. Back, close and a failed compression open confirm dialogs
 * whose confirm listener is ActivityCloseListener.
 */
package com.camera.translate.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.camera.comic.ActivityCloseListener
import app.camera.comic.ConfirmDialog
import app.camera.comic.LoadingDialogFragment
import app.camera.comic.TranslateLanguageDialog
import app.permission.STORAGE_PERMISSIONS
import app.permission.checkPermissions
import app.util.common.StatusBarUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.talvitra.camera.watermark.R
import com.talvitra.camera.watermark.base.BasePresenterActivity
import com.jakewharton.rxbinding.view.RxView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.androidx.viewmodel.ext.android.getViewModel
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 拍照翻译界面
 */
class PhotoTranslateActivity : BasePresenterActivity<PhotoSelectModule>() {
    /**
     * Holds the hint countdown from updateViewMode; it is disposed on each image toggle and in
     * onDestroy.
     */
    private var subscription: Disposable? = null
    /**
     * Together with resultText, a non-null value here enables the tap-to-toggle on the image.
     */
    var translatedBitmap: Bitmap? = null // 用于保存翻译后的图片
    private var progressPopup: TranslateLanguageDialog? = null
    var loadingDialog: LoadingDialogFragment? = null
    private var exitDialog: ConfirmDialog? = null
    private var noTextDialog: ConfirmDialog? = null
    var confirmDialog: ConfirmDialog? = null
    var isTranslationShown = false
    private var photoUrl: String? = null
    var fromLanguage = "auto"
    var toLanguage = "en"
    var fromTxt = "自动检测"
    var toTxt = "英语"
    /**
     * Starts at 1, so the first tap on a finished result loads the original photo and sets 0.
     */
    private var currentView = 1 // 0: 翻译前图片, 1: 翻译后图片


    override fun setupViews(savedInstanceState: Bundle?) {
        var rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtils.setPaddingTop(this, rlTop)
        var ivClose = findViewById<ImageView>(R.id.iv_close)
        var ivBack = findViewById<ImageView>(R.id.iv_back)
        ImmersionBar.with(this)
            .statusBarDarkFont(false).init()
        ivClose.setOnClickListener { showExitDialog() }
        ivBack.setOnClickListener { showExitDialog() }
        //关闭按钮
        ivClose.setOnClickListener { showExitDialog() }


        //读取设置取值语言
        val extras = intent
        // When an extra is absent, toString on the null value stores the text "null", replacing
        // the defaults declared above.
        if (extras != null) {
            photoUrl = extras.getStringExtra("photos")
            fromLanguage = extras.getStringExtra("from").toString()
            toLanguage = extras.getStringExtra("to").toString()
            fromTxt = extras.getStringExtra("fromTxt").toString()
            toTxt = extras.getStringExtra("toTxt").toString()
            val tvForm = findViewById<TextView>(R.id.tv_form)
            val tvTo = findViewById<TextView>(R.id.tv_to)
            tvForm.text = fromTxt
            tvTo.text = toTxt
        }

        // 加载拍摄的图片
        photoUrl?.let {
            // Runs only when a photo path arrived; the photo is displayed and recognition starts
            // on the same path.
            Glide.with(this)
                .load(it) // 加载拍摄的图片
                .into(findViewById<ImageView>(R.id.iv_translation_content))
            showTranslationResult()
        }

        //保存按钮
        var mTextSave = findViewById<TextView>(R.id.tv_save)
        // throttleFirst passes the first click and drops any further clicks within two seconds;
        // SaveBitmapAction runs through checkPermissions with request code 4, the same code the
        // retake button uses.
        RxView.clicks(mTextSave).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            checkPermissions(STORAGE_PERMISSIONS, 4, SaveBitmapAction(this))
        }
        //重新拍摄按钮
        var mTextAgain = findViewById<TextView>(R.id.tv_agin_shoot)
        RxView.clicks(mTextAgain).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            checkPermissions(STORAGE_PERMISSIONS, 4, RetakeDialogAction(this))
        }
        val ivContent = findViewById<ImageView>(R.id.iv_translation_content)
        //翻译结果点击
        RxView.clicks(ivContent).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // Both a result text and a translated bitmap must exist before tapping does anything.
            if (!resultText.isNullOrEmpty() && translatedBitmap != null) {
                // 切换图片显示逻辑
                if (currentView == 1) {
                    // 当前是翻译后图片，切换为翻译前图片
                    photoUrl?.let { url ->
                        Glide.with(this).load(url).into(ivContent)
                    }
                    // Trace: currentView 1 loads the URL and becomes 0; the next tap shows
                    // translatedBitmap and becomes 1 again.
                    currentView = 0
                } else {
                    // 当前是翻译前图片，切换为翻译后图片
                    ivContent.setImageBitmap(translatedBitmap)
                    currentView = 1
                }
                // 取消正在进行的提示倒计时
                subscription?.dispose()
                // The old countdown was disposed just before, so its completion cannot hide the
                // new hint early.
                updateViewMode(currentView)
            }
        }

        val lyTranslation = findViewById<RelativeLayout>(R.id.ly_translation)
        RxView.clicks(lyTranslation).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // The dialog is created on the first click and reused afterwards.
            if (progressPopup == null) {
                progressPopup = TranslateLanguageDialog(this)
            }
            progressPopup?.apply {
                // The listener sets the labels and codes, then translates again.
                itemListener = LanguagePairListener(this@PhotoTranslateActivity)
                show(supportFragmentManager)
            }
        }


    }

    /**
     * Koin supplies the view model that serves as presenter.
     */
    override fun createPresenter(): PhotoSelectModule = getViewModel()

    override fun getLayoutId(): Int = R.layout.activity_photo_translate

    override fun initExtras() {}

    override fun initPresenter() {
        mPresenter.apply {
        }
    }

    /**
     * Wraps a plain string as a request body typed multipart/form-data.
     */
    fun createTextPart(obj: String): RequestBody {
        return RequestBody.create(MEDIA_TYPE_MULTIPART.toMediaType(), obj)
    }

    /**
     * The part uses params as the form field name and the file's own name as the filename.
     */
    fun createFilePart(file: File, params: String): MultipartBody.Part {
        val requestFile = file.asRequestBody("File".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(params, file.name, requestFile)
    }

    companion object {
        private const val MEDIA_TYPE_MULTIPART = "multipart/form-data"

        @JvmStatic
        fun onTick(tick: Long) {
        }
    }

    // 显示切换提示，倒计时结束后隐藏
    fun updateViewMode(viewMode: Int) {
        // The hint names what the next tap will show: the original when the translation is
        // visible, and the reverse.
        currentView = viewMode
        val tvQh = findViewById<TextView>(R.id.tv_qh)
        tvQh.visibility = View.VISIBLE
        if (currentView == 1) {
            tvQh.text = "点击图片切换原图"
        } else {
            tvQh.text = "点击图片切换译图"
        }
        // intervalRange emits 0 to 3 at one-second steps starting immediately and then completes,
        // so the hint is hidden about three seconds after it appears.
        subscription = Flowable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onTick(it) }
            .doOnComplete { findViewById<TextView>(R.id.tv_qh).visibility = View.GONE }
            .subscribe()
    }

    var resultText: String? = null

    /**
     * Hides the retake and save buttons and starts the full-screen scan view. Luban's
     * ignoreBy(100) leaves files under 100 KB uncompressed, and photoUrl must be non-null here.
     */
    fun showTranslationResult() {
        // 显示需要的布局和按钮
        findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE //顶部关闭按钮
        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE //重新拍摄按钮
        findViewById<TextView>(R.id.tv_save).visibility = View.GONE //保存按钮
        findViewById<ScanFrameView>(R.id.scanner_view).setText("")
        findViewById<ScanFrameView>(R.id.scanner_view).visibility = View.VISIBLE //全屏扫描动画
        // 压缩拍摄的图片后再识别
        Luban.with(this)
            .load(photoUrl!!)
            .ignoreBy(100)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}

                // Translation runs in lifecycleScope, so it is cancelled when the Activity is
                // destroyed.
                override fun onSuccess(file: File) {
                    // Token, then translation; the Retrofit calls are main-safe and the results
                    // touch views. Leaving the screen cancels them.
                    lifecycleScope.launch {
                        fetchTokenAndTranslate(file)
                    }
                }

                // Any compression failure is treated like no recognised text, and confirming that
                // dialog closes the screen.
                override fun onError(e: Throwable) {
                    showNoTextDialog()
                }
            })
            .launch()
    }

    /**
     * The back key goes through the same confirmation as the close buttons instead of finishing at
     * once.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    //提示对话框
    private fun showExitDialog() {
        // One dialog is reused; its confirm listener is set again, and the title and content are
        // written into its views after show() on every call.
        exitDialog = exitDialog ?: ConfirmDialog(this, "提示", "返回将放弃已拍摄页面，确认返回吗？")
        exitDialog!!.setConfirmListener(ActivityCloseListener(this))
        exitDialog!!.apply {
            show()
            findViewById<TextView>(R.id.tv_title).text = "提示"
            findViewById<TextView>(R.id.tv_content).text = "返回将放弃已拍摄页面，确认返回吗？"
        }
    }

    //没有获取到识别文字
    fun showNoTextDialog() {
        // Created on first use and kept for later calls.
        if (noTextDialog == null) {
            noTextDialog = ConfirmDialog(this, "", "没有检测到您要翻译的文字，请确认拍摄文字清晰，语言方向正确", false)
        }
        noTextDialog!!.show()
        noTextDialog!!.setConfirmListener(ActivityCloseListener(this))
    }
    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops a pending countdown from hiding the hint view after the screen is
        // destroyed.
        subscription?.dispose()
    }
}
