/*
 * Asks for confirmation before a retake, creating the confirm dialog on first use, storing it on
 * the activity and reusing it after that.
 */
package com.camera.translate.ui

import android.widget.TextView
import app.camera.comic.ActivityFinisher
import app.camera.comic.ConfirmDialog
import com.talvitra.camera.watermark.R

class RetakeDialogAction(private val activity: PhotoTranslateActivity) : () -> Unit {
    
    override fun invoke() {
        // Create confirm dialog if null
        if (activity.confirmDialog == null) {
            activity.confirmDialog = ConfirmDialog(
                activity,
                "重拍替换",
                "重拍替换将删除当前图片，确定重拍吗？",
                false,
                null
            )
        }
        
        // The listener is set on every call, so a reused dialog also gets it.
        activity.confirmDialog!!.setConfirmListener(ActivityFinisher(activity))
        activity.confirmDialog!!.show()
        
        // Set custom text
        activity.confirmDialog!!.findViewById<TextView>(R.id.tv_title)!!.text = "重拍替换"
        // The !! on findViewById throws if the shown dialog lacks either view.
        activity.confirmDialog!!.findViewById<TextView>(R.id.tv_content)!!.text = "重拍替换将删除当前图片，确定重拍吗？"
    }
}
