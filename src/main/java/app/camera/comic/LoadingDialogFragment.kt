/*
 * Shows a loading dialog whose widgets depend on a type value kept in the fragment's arguments.
 * Views are found on first use and cached by id. The cache is emptied when the view is destroyed,
 * so a recreated view never gets references from the old hierarchy. initViews reads the type once
 * and shows the widgets for it.
 */
package app.camera.comic

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.talvitra.camera.watermark.R

class LoadingDialogFragment() : BaseDialogFragment() {

    /** type is kept in the arguments, so the fragment the system recreates has it too. */
    constructor(tcontext: Context, type: Int) : this() {
        arguments = Bundle().apply { putInt("type", type) }
    }

    /**
     * requireArguments throws if the fragment was built with the no-argument constructor and no
     * arguments were set afterwards.
     */
    val type: Int get() = requireArguments().getInt("type")

    override fun getLayoutId(): Int {
        // layout resource id
        return R.layout.dialog_loading
    }
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * A failed lookup is not cached, so the next call tries findViewById again. Before the view
     * exists, this returns null.
     */
    fun getCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    override fun getWidthRatio() = 0.8f

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getCachedView(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        // A type other than 1, 2 or 3 matches no branch and leaves the layout as it was inflated.
        when(type){
            1->{
                getCachedView(R.id.progressBar_cirle)?.visibility = View.VISIBLE
                getCachedView(R.id.scan_progressbar)?.visibility = View.GONE
                (getCachedView(R.id.tv_current_progress) as? TextView)?.visibility = View.GONE
                getCachedView(R.id.iv_close)?.visibility = View.GONE
            }
            // Types 2 and 3 share all setup, and type 3 only changes the tip text.
            2 , 3->{
                (getCachedView(R.id.progressBar_cirle) as? ProgressBar)?.visibility = View.VISIBLE
                (getCachedView(R.id.scan_progressbar) as? ProgressBar)?.visibility = View.VISIBLE
                (getCachedView(R.id.tv_current_progress) as? TextView)?.visibility = View.GONE
                getCachedView(R.id.iv_close)?.visibility = View.GONE

                (getCachedView(R.id.tv_title) as? TextView)?.visibility = View.GONE
                (getCachedView(R.id.tv_tip) as? TextView)?.visibility = View.VISIBLE

                if (type == 3) {
                    (getCachedView(R.id.tv_tip) as? TextView)?.setText("图片格式转化中..")
                }
                // color resource id
                (getCachedView(R.id.ly_content) as? LinearLayout)?.setBackgroundColor(resources.getColor(R.color.color_loading_panel))
            }
        }
        
    }


}
