/*
 * Shows a tip dialog telling the user that a permission is unavailable and where to enable it in
 * system settings, with a button that opens this app's details page. permissionType picks the text
 * in setupViews: 1 is camera, 2 and 4 are storage with identical wording, and 3 is location. Any
 * other value leaves the layout's own text unchanged. The context passed in must be an Activity,
 * because both setupViews and openAppSettings cast it.
 */
package app.ui.sticker

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.TextView

import com.talvitra.camera.watermark.R

import app.permission.requireViewGroup

class PermissionTipDialog(context: Context,permissionType:Int) : BaseTipDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_tip_permission


    override fun getWidthRatio(): Float = 0.8f //所占父布局的比例

    override fun getEnterAnimator(): AnimatorSet? = null //入场动画

    override fun getExitAnimator(): AnimatorSet? = null //出场动画


    /**
     * The context is kept here so it can be cast to Activity for the container setup and for
     * starting the settings intent.
     */
    var hostContext:Context?
    var permissionType:Int=1

    init {
        this.hostContext=context
        this.permissionType=permissionType
    }
    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        // This throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        val activity = hostContext as Activity
        findViewById<FrameLayout>(R.id.fl_container).apply {
           activity.requireViewGroup(this)
        }

        if(permissionType==1){
            findViewById<TextView>(R.id.permission_tip_wm_title).text=
                "无法使用相机"
            // The app's display name from R.string.app_name is spliced into the settings path so
            // the user can find this app's entry.
            findViewById<TextView>(R.id.permission_tip_wm_content).text=
                "在【设置】>【应用程序】>【" + hostContext?.resources?.getString(
                    R.string.app_name) + "】>【权限】>【相机】中启用照相机"
        }else if(permissionType==2){
            findViewById<TextView>(R.id.permission_tip_wm_title).text=
                "无法使用存储权限"
            findViewById<TextView>(R.id.permission_tip_wm_content).text=
                "在【设置】>【应用程序】>【" + hostContext?.resources?.getString(
                    R.string.app_name) + "】>【权限】>【存储】中启用照片存储权限"
        }else if(permissionType==3){
            findViewById<TextView>(R.id.permission_tip_wm_title).text=
                "无法使用位置权限"
            findViewById<TextView>(R.id.permission_tip_wm_content).text=
                "在【设置】>【应用程序】>【" + hostContext?.resources?.getString(
                    R.string.app_name) + "】>【权限】>【位置】中启用位置权限"
        }else if( permissionType == 4){
            findViewById<TextView>(R.id.permission_tip_wm_title).text=
                "无法使用存储权限"
            findViewById<TextView>(R.id.permission_tip_wm_content).text=
                "在【设置】>【应用程序】>【" + hostContext?.resources?.getString(
                    R.string.app_name) + "】>【权限】>【存储】中启用照片存储权限"
        }

        //取消
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            // This opens settings without dismissing the dialog, so the dialog is still shown when
            // the user returns.
            openAppSettings()
        }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            dismiss()
        }
    }

    /**
     * 打开应用的设置页面
     */
    private fun openAppSettings() {
        // The package URI built from the activity's package name points the intent at this app's
        // own details screen.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", (hostContext as Activity).packageName, null)
        intent.data = uri
        (hostContext as Activity).startActivity(intent)
    }

}
