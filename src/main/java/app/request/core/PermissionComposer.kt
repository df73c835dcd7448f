/*
 * RxJava transformer used by checkPermissions: apply turns every upstream item into request(),
 * which registers a launcher on the activity's result registry under a fixed key and launches the
 * permission prompt. The result callback unregisters the launcher, then emits one
 * PermissionCallback and completes.
 */
package app.request.core

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * For each trigger, asks the system for the permissions and emits one PermissionCallback with
 * the answer. The request goes through the activity's result registry, which receives the
 * result and may be used at any time, even while a fragment transaction runs.
 */
class PermissionComposer(private val holder: PermissionHolder, private val permissions: Array<String>) :
    ObservableTransformer<Any, PermissionCallback> {

    override fun apply(upstream: Observable<Any>): ObservableSource<PermissionCallback> =
        upstream.flatMap { request() }

    private fun request(): Observable<PermissionCallback> = Observable.create { emitter ->
        val registry = (holder.activity as ComponentActivity).activityResultRegistry
        // Declared before register so that the callback can reach its own launcher and unregister
        // it.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = registry.register(KEY, ActivityResultContracts.RequestMultiplePermissions()) { results ->
            launcher?.unregister()
            // An empty result, as when the prompt is cancelled, counts as refused.
            emitter.onNext(PermissionCallback(results.isNotEmpty() && results.values.all { it }))
            emitter.onComplete()
        }
        launcher.launch(permissions)
    }

    companion object {
        private const val KEY = "permission_request"
    }
}
