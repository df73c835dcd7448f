package app.request.core

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.PublishSubject

/**
 * For each trigger, asks the system for the permissions and emits one PermissionCallback with
 * the answer. The request goes through a headless fragment, which receives the result.
 */
class PermissionComposer(private val holder: PermissionHolder, private val permissions: Array<String>) :
    ObservableTransformer<Any, PermissionCallback> {

    override fun apply(upstream: Observable<Any>): ObservableSource<PermissionCallback> =
        upstream.flatMap { request() }

    private fun request(): Observable<PermissionCallback> {
        val fm = (holder.activity as FragmentActivity).supportFragmentManager
        val fragment = fm.findFragmentByTag(TAG) as? RequestFragment ?: RequestFragment().also {
            fm.beginTransaction().add(it, TAG).commitNow()
        }
        val result = PublishSubject.create<PermissionCallback>()
        fragment.pending = result
        @Suppress("DEPRECATION")
        fragment.requestPermissions(permissions, REQUEST_CODE)
        return result.take(1)
    }

    class RequestFragment : Fragment() {
        var pending: PublishSubject<PermissionCallback>? = null

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            pending?.onNext(PermissionCallback(granted))
        }
    }

    companion object {
        private const val TAG = "permission_request"
        private const val REQUEST_CODE = 42
    }
}
