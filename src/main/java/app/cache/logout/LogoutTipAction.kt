/*
 * On logout confirmation, shows a toast and posts the host's logoutRunnable to its handler after
 * 3000 ms.
 */
package app.cache.logout

import android.widget.Toast
import app.cache.logout.dialog.LogoutDialog
import com.app.ui.feedback.SettingsActivity

class LogoutTipAction(val host: SettingsActivity) : LogoutDialog.OnConfirmListener {


    override fun onConfirm() {
        Toast.makeText(host, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()

        host.handler.postDelayed(host.logoutRunnable, 3000L)


    }

}
