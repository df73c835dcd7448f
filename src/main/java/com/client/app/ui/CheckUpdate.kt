package com.client.app.ui

import com.app.ui.feedback.SettingsActivity
import app.cache.logout.view.dialog.UpdateDialog
import app.http.api.ApiClient
import app.location.VersionUtils
import app.permission.postToast
import com.data.model.VersionConfig
import com.mvnmgfe.flsejklrg.VersionRequest
import com.google.gson.Gson
import core.utils.AppUtils

suspend fun SettingsActivity.checkVersion(bean: VersionRequest) {
    try {
        val response = ApiClient(2).service().fetchConfig(bean)
        val data = response.data
        if (response.code != 200 || data == null) {
            postToast("您已是最新版本")
            return
        }

        val configValue = data.configValue
        if (configValue.isNullOrEmpty()) {
            postToast("您已是最新版本")
            return
        }

        val config = Gson().fromJson(configValue, VersionConfig::class.java)
        // Only status 1 offers an update.
        if (data.status != 1) {
            postToast("您已是最新版本")
            return
        }
        // A null config or versionId returns quietly, without the toast.
        if (config == null) return

        val newVersion = config.versionId ?: return
        val currentVersion = AppUtils.appVersion()
        if (VersionUtils.isVersionLessThan(currentVersion, newVersion)) {
            // A missing body, URL or mustUpdate flag throws here, and the user is told the check
            // failed.
            updateDialog = UpdateDialog(this, newVersion, config.versionBody!!, config.downloadUrl!!, config.mustUpdate!!)
            updateDialog?.show()
        } else {
            postToast("您已是最新版本")
        }
    } catch (e: Exception) {
        // Network and JSON errors are reported as a failed check, not as being up to date.
        postToast("检查更新失败")
    }
}
