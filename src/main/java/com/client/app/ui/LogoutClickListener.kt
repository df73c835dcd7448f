package com.client.app.ui

import com.app.ui.feedback.SettingsActivity
import app.cache.logout.LogoutTipAction
import app.cache.logout.dialog.LogoutDialog

class LogoutClickListener(private val activity: SettingsActivity) : LogoutDialog.OnConfirmListener {
    override fun onConfirm() {
        // The dialog is built once and reused; its callback is reset on every click.
        if (activity.confirmLogoutDialog == null) {
            activity.confirmLogoutDialog = LogoutDialog(activity, 1)
        }
        activity.confirmLogoutDialog!!.callback = LogoutTipAction(activity)
        activity.confirmLogoutDialog!!.show()
    }
}
