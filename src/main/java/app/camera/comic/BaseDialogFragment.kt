/*
 * Base for dialog fragments: subclasses supply a layout id, a width ratio and initViews. The base
 * inflates that layout without a title bar, sizes the window in onStart from screen metrics
 * captured in onCreateView, and then hands the view to initViews. show and dismiss share a lock
 * and the isShown flag, so a show call while the flag is set adds nothing. After state is saved, a
 * reflective lookup tries to call noteStateNotSaved on an mFragments field.
 */
package app.camera.comic

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.lang.reflect.Method

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Guards isShown in show and dismiss; onDismiss writes the flag without it.
     */
    private val lock = Any()
    /**
     * Set by show after adding this fragment; cleared by a successful dismiss or by any onDismiss.
     */
    private var isShown: Boolean = false
    private var dialogWidth = 0
    private var widthRatio = 1f
    private var contentView: View? = null
    /**
     * Captured in onCreateView only when a dialog exists; onStart reads it with !! for any nonzero
     * ratio.
     */
    private var displayMetrics: DisplayMetrics? = null

    abstract fun getLayoutId(): Int

    abstract fun initViews(view: View?, savedInstanceState: Bundle?)

    /**
     * Dialog 宽占屏幕的比例 通过该比例计算出宽度 如：0.8f
     * 重写该方法 可用于自定义 宽比例
     */
    abstract fun getWidthRatio(): Float

    /**
     * 重写 dismiss 方法，解决IllegalStateException: Can not perform this action after onSaveInstanceState
     */
    override fun dismiss() {
        // On success isShown becomes false; if the call throws, the flag is set to true, so the
        // dialog is treated as still shown.
        synchronized(lock) {
            var shouldDismiss = true
            try {
                super.dismissAllowingStateLoss()
            } catch (e: Exception) {
                shouldDismiss = false
            }
            isShown = !shouldDismiss
        }
    }

    /** Back and outside taps close the dialog without dismiss(), so the flag is cleared here too. */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShown = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature must be requested before content is added; without a dialog,
        // displayMetrics stays null.
        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE) //让dialog隐藏头部
            displayMetrics = activity!!.resources.displayMetrics
        }
        // A zero layout id is rejected before inflating, so every subclass must return a real
        // resource id.
        if (0 == getLayoutId()) {
            throw RuntimeException("需要设置布局文件")
        }
        return inflater.inflate(getLayoutId(), container, false)
    }

    private val stateNotSavedMethodTag = "noteStateNotSaved"

    private var stateNotSavedMethod: Method? = null

    private val activityClassNames = arrayOf("Activity", "FragmentActivity")
    private var fragmentsHolder: Any? = null
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 通过反射调用 mFragments 的 noteStateNotSaved 方法
        try {
            // The first pass walks up the class chain to a class named Activity or
            // FragmentActivity, reads its mFragments field and caches that value and its
            // noteStateNotSaved method; later saves only invoke it. Any reflection exception is
            // swallowed, so saving state continues.
            if (stateNotSavedMethod == null || fragmentsHolder == null) {
                var cls: Class<*>? = javaClass
                do {
                    cls = cls!!.superclass
                } while (cls!!.simpleName != activityClassNames[0] && cls.simpleName != activityClassNames[1])
                try {
                    val f = cls.getDeclaredField("mFragments")
                    f.isAccessible = true
                    fragmentsHolder = f[this]
                } finally {
                    cls.superclass
                }
                stateNotSavedMethod = if (fragmentsHolder == null) null else findMethod(
                    fragmentsHolder,
                    stateNotSavedMethodTag
                )
                if (stateNotSavedMethod != null) stateNotSavedMethod!!.invoke(fragmentsHolder)
            } else {
                stateNotSavedMethod!!.invoke(fragmentsHolder)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Checks the object's class and then each superclass, stopping before Object, for a declared
     * method with this name and these exact parameter types. Returns the first match, or null if
     * there is none.
     */
    fun findMethod(`object`: Any?, methodName: String, vararg params: Class<*>?): Method? {
        var cls: Class<*>? = `object`!!.javaClass
        while (cls != Any::class.java) {
            try {
                return cls!!.getDeclaredMethod(methodName, *params)
            } catch (ignored: Exception) {
                cls = cls!!.superclass
            }
        }
        return null
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
                widthRatio = getWidthRatio()
                // A ratio of 0 keeps WRAP_CONTENT; otherwise a screen 1080 px wide at a ratio of
                // 0.8f gives 864 px.
                dialogWidth = if (widthRatio == 0f) LinearLayout.LayoutParams.WRAP_CONTENT else (displayMetrics!!.widthPixels * widthRatio).toInt()
                val layoutParams = window.attributes
                layoutParams.width = dialogWidth
                window.attributes = layoutParams
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view, savedInstanceState)
        contentView = view
    }

    fun show(fm: FragmentManager) {
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag(tag)
        if (prev != null) {
            ft.remove(prev)
        }
        check(ft.isAddToBackStackAllowed) { "This FragmentTransaction is not allowed to be added to the back stack." }
        ft.addToBackStack(null) // Dialog 添加到返回栈
        isCancelable = isCancelable
        synchronized(lock) {
            // commit is asynchronous, so isAdded can still be true below; in that case the
            // fragment is dismissed first and the add is skipped in this call.
            fm.beginTransaction().remove(this@BaseDialogFragment).commit()
            if (!isShown) {
                try {
                    if (isAdded) {
                        dismiss()
                    }
                    // 如果DialogFragment已被添加，则使用show的话，系统会抛出异常，所以需要先判断当前是否已显示
                    if (!isAdded) {
                        val transaction = fm.beginTransaction()
                        transaction.add(this@BaseDialogFragment, "KDHJSFKNTM")
                        transaction.commit()
                        // Set only after commit returns; a thrown exception leaves the flag false.
                        isShown = true
                    }
                } catch (e: Exception) {
                    isShown = false
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
