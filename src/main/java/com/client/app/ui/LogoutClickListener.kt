package com.client.app.ui

import com.app.ui.feedback.SettingsActivity
import app.cache.logout.LogoutTipAction
import app.cache.logout.dialog.LogoutDialog

class LogoutClickListener(private val activity: SettingsActivity) : LogoutDialog.OnConfirmListener {
    override fun onConfirm() {
        // The dialog is built once and reused; its callback is reset on every click.
        if (activity.spareDialog == null) {
            activity.spareDialog = LogoutDialog(activity, 1)
        }
        activity.spareDialog!!.callback = LogoutTipAction(activity)
        activity.spareDialog!!.show()
    }
}
