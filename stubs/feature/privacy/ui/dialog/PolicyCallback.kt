// Stand-in for the vendor's privacy-policy service client (feature.privacy.ui.dialog), which is not
// served: it asks the app's policy service (GET policy/urls, the stub server in stubs/server) for the
// agreement page URLs and stores each in the app's key-value store under its own key.
package feature.privacy.ui.dialog

import android.content.Context
import app.http.api.ApiClient
import common.preferences.CityPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Receives the policy service's URLs; [listener] is kept for callers that pass one (unused). */
class PolicyCallback(val listener: Any?) {

    /** Stores each agreement URL (privacy_agreement, user_agreement, ...) under its key. */
    fun onPolicy(urls: Map<String, String>) {
        for ((key, url) in urls) CityPreferences.putString(key, url)
    }

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** The app id the policy service knows: the package name. */
        fun buildPolicy(context: Context): String = context.packageName

        /**
         * Fetches the agreement URLs for [appId] on a background coroutine and hands them to
         * [callback]. The other arguments are the vendor call's options and are not used here.
         * Failures are dropped quietly. The returned job lets a caller wait for the answer.
         */
        @Suppress("UNUSED_PARAMETER")
        fun showPolicy(appId: String, a: Any?, b: Any?, callback: PolicyCallback, type: Int, c: Any?): Job =
            scope.launch {
                try {
                    callback.onPolicy(ApiClient(2).service().fetchPolicy(appId))
                } catch (e: Exception) {
                }
            }
    }
}
