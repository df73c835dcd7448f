package app.ui.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment base that inflates the subclass layout and defers loadData and setListeners to the
 * first onResume at which it is not hidden. isLoaded stops repeat runs on later resumes. It is
 * cleared in onDestroyView, so a recreated view loads again.
 */
abstract class LazyLoadFragment : Fragment() {
    var isLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }

    override fun onResume() {
        super.onResume()
        // 每次恢复时检查是否需要加载
        if (!isLoaded && !isHidden) {
            loadData()
            setListeners()
            isLoaded = true
        }
    }

    abstract fun getLayoutId(): Int
    abstract fun setListeners()
    abstract fun loadData()
}
