// Stand-in for the vendor's key-service client (com.ny.key.KeyInfro), which is not served: it asks
// the app's key service (GET key/account, the stub server in stubs/server) for the app's ak/sk.
package com.ny.key

import app.http.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object KeyInfro {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Fetches the key pair for [appId] from [vendorId]'s key service on a background coroutine and
     * hands the answer's ak/sk to [callBack] (on that background thread). On failure nothing is
     * called, and a throwing callback does not take the process down; [debug] only prints
     * failures. The returned job lets a caller wait for the answer.
     */
    fun getAcccount(appId: String, debug: Boolean, vendorId: String, callBack: AccountCallBack): Job =
        scope.launch {
            val answer = try {
                ApiClient(2).service().fetchAccount(appId, vendorId)
            } catch (e: Exception) {
                if (debug) System.err.println("KeyInfro: key service failed: $e")
                return@launch
            }
            try {
                callBack.baiduInfro(answer["ak"], answer["sk"])
            } catch (e: Exception) {
                if (debug) System.err.println("KeyInfro: callback failed: $e")
            }
        }
}
