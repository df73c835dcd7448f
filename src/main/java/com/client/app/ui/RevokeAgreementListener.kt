/*
 * On dialog confirmation, shows a toast and schedules the activity's logoutRunnable on its
 * handler.
 */
package com.client.app.ui

import com.app.ui.feedback.SettingsActivity
import android.widget.Toast
import app.cache.logout.dialog.DeleteUserDialog

class RevokeAgreementListener(private val activity: SettingsActivity) : DeleteUserDialog.OnConfirmListener {
    override fun onConfirm() {
        Toast.makeText(activity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
        // The 3000 ms delay matches the three seconds the toast announces.
        activity.handler.postDelayed(activity.logoutRunnable, 3000L)
    }
}
