package com.camera.translate.ui

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import app.camera.comic.LoadingDialogFragment
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import app.common.util.StorageHelper
import app.permission.postToast

class SaveBitmapAction(private val activity: PhotoTranslateActivity) : () -> Unit {
    
    override fun invoke() {
        // Saving needs both a non-empty result text and a translated bitmap; otherwise only the
        // no-text dialog is shown.
        if (activity.resultText.isNullOrEmpty() || activity.translatedBitmap == null) {
            activity.showNoTextDialog()
            return
        }
        
        // Nothing is saved while isTranslationShown is true.
        if (activity.isTranslationShown) return
        
        // Show loading dialog
        if (activity.loadingDialog == null) {
            // The dialog is created once and reused on later invocations.
            activity.loadingDialog = LoadingDialogFragment(activity, 1)
        }
        activity.loadingDialog!!.show(activity.supportFragmentManager)
        
        // Write the bitmap to a new file
        val file = StorageHelper.getPictureFile(activity, "${System.currentTimeMillis()}.jpg")
        // result turns true only if compress, flush and close all return without throwing; on
        // failure the loading dialog closes, the user is told, and the activity stays open.
        var result = false
        val bitmap = activity.translatedBitmap!!
        
        try {
            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            // The scan makes the new file visible to gallery apps.
            MediaScannerConnection.scanFile(activity, arrayOf(file.absolutePath), null, null)
            result = true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            result = false
        } catch (e: IOException) {
            e.printStackTrace()
            result = false
        }
        
        // Report success and close with the result
        if (result) {
            postToast("保存成功")
            
            val intent = Intent()
            // The activity finishes with result code 996 only after a successful write.
            activity.setResult(996, intent)
            activity.finish()
        } else {
            // The dialog is added asynchronously: it is put up before it is taken down.
            activity.supportFragmentManager.executePendingTransactions()
            activity.loadingDialog!!.dismiss()
            postToast("保存失败")
        }
    }
}
