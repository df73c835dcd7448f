package com.client.app.ui

import app.cache.logout.view.PreviewStarter
import app.cache.logout.LogoutTipAction

class LogoutClickListener(private val activity: SettingsActivity) : LogoutTipAction.item {
    override fun onClick() {
        // The dialog is built once and reused; its click listener is reset on every click.
        if (activity.spareDialog == null) {
            activity.spareDialog = LogoutTipAction(activity, 1)
        }
        activity.spareDialog!!.clickListener = PreviewStarter(activity)
        activity.spareDialog!!.show()
    }
}
