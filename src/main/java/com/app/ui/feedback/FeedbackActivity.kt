/*
 * Drives a feedback form. A radio group picks a numeric feedback type, and two text fields take
 * the content and an 11-digit phone number. The commit button validates these, builds a
 * FeedbackBean and sends it through FeedbackViewModel on its viewModelScope. The outcome comes
 * back through the view model's feedbackResult, which observeViewModel wires to finishWithMessage,
 * so a result toasts and closes the screen. initView attaches every listener, and a separate
 * dialog offers a copy-to-clipboard button.
 */
package com.app.ui.feedback

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope

import com.talvitra.camera.watermark.R
import com.talvitra.camera.watermark.base.BaseActivity
import com.mvvm.viewmodel.FeedbackViewModel
import com.mvvm.viewmodel.base.BaseViewModel
import com.data.bean.FeedbackBean

import app.permission.postToast
import app.util.common.StatusBarUtils
import common.core.util.PreferenceStore
import common.preferences.CityPreferences
import core.common.utils.DeviceIds
import core.utils.AppUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import java.util.regex.Pattern

class FeedbackActivity : BaseActivity() {
    /**
     * Numeric code sent with the feedback; it starts at 1, the value onFeedbackTypeChanged assigns
     * for rb_jy, and only that method changes it.
     */
    @JvmField
    var feedbackType = 1

    /**
     * Created lazily by showContactDialog and reused for later shows; dismissDialog relies on it
     * being set, which holds because only this dialog's close button calls it.
     */
    @JvmField
    var dialog: Dialog? = null

    private fun copyQqNumber(view: View) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", "123456789")
        clipboard.setPrimaryClip(clip)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }

    private fun dismissDialog(view: View) {
        dialog!!.dismiss()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Checks run in order: the raw phone text must be exactly 11 characters, then must match the
     * regex, then the trimmed content must be non-blank; only if all pass is a request built and
     * launched, without a toast. For example, 13812345678 passes both phone checks, 12812345678
     * fails the regex because its second digit is 2, and a 10-digit entry fails at the length
     * check.
     */
    private fun submitFeedback(view: View) {
        // 验证手机号
        if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11) {
            val mobile = findViewById<EditText>(R.id.et_phone).text.toString()
            val isMobile = try {
                // Whole-string match: a 1, one digit from 3 to 9, then nine more digits, so 11
                // digits in total.
                val regex = "^1[3-9]\\d{9}$"
                val p = Pattern.compile(regex)
                val m = p.matcher(mobile)
                m.matches()
            } catch (e: Exception) {
                false
            }

            if (isMobile) {
                // 验证反馈内容
                if (findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }.isNotEmpty()) {
                    // 验证联系人
                    if (findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }.isNotEmpty()) {
                        // 验证手机号长度
                        if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11) {
                            // 创建反馈请求
                            val feedbackBean = FeedbackBean()
                            feedbackBean.appSource = "mksyxj"
                            feedbackBean.appVersion = AppUtils.appVersion()
                            // 优先使用缓存的设备 ID，其次读取已保存的值，否则重新生成
                            feedbackBean.deviceId = run {
                                // Double-checked lookup: the unlocked test skips the lock once
                                // DeviceIds.udid is cached, and the second test under the class
                                // lock keeps two threads from both loading or creating an id.
                                if (DeviceIds.udid == null) {
                                    synchronized(DeviceIds::class.java) {
                                        if (DeviceIds.udid == null) {
                                            // A saved id from the preferences is copied into the
                                            // cache, so later submissions skip this read;
                                            // otherwise the id comes from DeviceIds.createUdid.
                                            val savedUdid = PreferenceStore.getSharedPreferences("Utils").sharedPreferences
                                                .getString("KEY_UDID", null)
                                            if (savedUdid != null) {
                                                DeviceIds.udid = savedUdid
                                                return@run DeviceIds.udid
                                            }
                                            return@run DeviceIds.createUdid("")
                                        }
                                    }
                                }
                                DeviceIds.udid
                            }
                            // Trimming with it <= ' ' strips spaces and control characters from
                            // both ends, so the stored content is the same text that passed the
                            // non-blank check.
                            feedbackBean.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                            feedbackBean.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                            feedbackBean.feedbackType = feedbackType

                            val feedbackRequest = getViewModel() as FeedbackViewModel
                            // The suspend lambda runs in a coroutine on the view model's scope,
                            // not the activity's; no result is read here, because it arrives
                            // through feedbackResult.
                            val block: suspend CoroutineScope.() -> Unit = {
                                feedbackRequest.feedbackRequest(feedbackBean)
                            }
                            // 发送反馈请求
                            feedbackRequest.viewModelScope.launch {
                                block()
                            }
                            // Returning here skips the fallback toast below.
                            return
                        }
                    }
                }
                // Reached only when the content is blank, since both phone checks above already
                // passed.
                postToast("反馈内容或者联系人不能为空")
            } else {
                postToast("请输入正确的手机号码")
            }
        } else {
            // Any length other than 11, including an empty field, ends here.
            postToast("请输入正确的手机号码")
        }
    }

    /**
     * Callback for every feedbackResult value: shows the message, then closes the activity, so
     * each result ends the screen.
     */
    private fun finishWithMessage(msg: String) {
        postToast(msg)
        finish()
    }

    /**
     * Sets the layout and rebinds both buttons on every call, even when the Dialog instance is
     * reused; tapping outside also cancels it.
     */
    private fun showContactDialog(view: View) {
        if (dialog == null) {
            dialog = Dialog(this, R.style.ContactDialogStyle)
        }
        dialog!!.setContentView(R.layout.dialog_feedback_contact)
        dialog!!.findViewById<View>(R.id.iv_close).setOnClickListener { v: View -> dismissDialog(v) }
        dialog!!.findViewById<View>(R.id.tv_copy_qq_number).setOnClickListener { v: View -> copyQqNumber(v) }
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    /**
     * Maps the checked button to a type code (rb_jy 1, rb_ts 2, rb_gz 3, rb_qt 99) and recolors
     * the four buttons so only the checked one uses the selected color; any other id changes
     * nothing. For example, checking rb_gz sets feedbackType to 3, which submitFeedback later
     * copies into the bean.
     */
    private fun onFeedbackTypeChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_jy -> {
                feedbackType = 1
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_selected_text))
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_unselected_text))
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_unselected_text))
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_unselected_text))
            }

            R.id.rb_gz -> {
                feedbackType = 3
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_unselected_text))
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_unselected_text))
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_selected_text))
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_unselected_text))
            }

            R.id.rb_ts -> {
                feedbackType = 2
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_unselected_text))
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_selected_text))
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_unselected_text))
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_unselected_text))
            }

            R.id.rb_qt -> {
                feedbackType = 99
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_unselected_text))
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_unselected_text))
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_unselected_text))
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_selected_text))
            }
        }
    }

    private fun closeActivity(view: View) {
        finish()
    }

    /**
     * Both flags are written on every pause, before the superclass handles onPause.
     */
    override fun onPause() {
        CityPreferences.putBoolean("isFirst", true)
        CityPreferences.putBoolean("isFirst1", true)
        super.onPause()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initData() {
    }

    /**
     * Hands the base class the same view model type that observeViewModel and submitFeedback use.
     */
    override fun getCurrentViewModel(): BaseViewModel? {
        return getViewModel<FeedbackViewModel>()
    }

    override fun observeViewModel() {
        val viewModel: FeedbackViewModel = getViewModel() as FeedbackViewModel
        // Uses this activity as the lifecycle owner of the observation.
        viewModel.feedbackResult.observe(this) { msg: String -> finishWithMessage(msg) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        CityPreferences.putBoolean("isDisplayNative", true)
        val titleView = findViewById<ConstraintLayout>(R.id.rl_top)
        StatusBarUtils.setPaddingTop(this, titleView)

        // This listener is replaced by the one set later in this method; both finish the activity.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View -> closeActivity(v) }

        // 设置标题
        val intent = getIntent()
        // The title is set to a fixed string whenever an intent exists; no extras are read from
        // it.
        if (intent != null) {
            findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        }

        // 意见反馈输入框监听
        val ideaEditText = findViewById<EditText>(R.id.et_idea)
        ideaEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field's current length and toasts on every change while it is at or
                // above 200; it only warns and does not shorten the text.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    postToast("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // 手机号输入框监听
        val phoneEditText = findViewById<EditText>(R.id.et_phone)
        // PhoneTextWatcher's callbacks are empty, so the phone number is checked only on submit.
        phoneEditText.addTextChangedListener(PhoneTextWatcher())

        // 设置单选按钮选中监听
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group: RadioGroup, checkedId: Int -> onFeedbackTypeChanged(group, checkedId) }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View -> onBackClick(v) }

        findViewById<TextView>(R.id.tv_commit).setOnClickListener { v: View -> submitFeedback(v) }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { v: View -> showContactDialog(v) }
    }


}
