/*
 * Sends one translation request and updates the calling PhotoTranslateActivity with the outcome.
 * The activity's resultText and translatedBitmap fields carry state: they are filled on success
 * and reset to an empty string and null on every failure path. The activity's view state is
 * changed as well. Only a zero response code with non-null data and a non-empty pasteImg leads to
 * the result view. That view is selected with updateViewMode(1). The two failure paths for empty
 * data and a bad code repeat the same reset steps as the exception handler, so a change to one
 * needs the same change in the others.
 */
package app.camera.comic

import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.http.api.ApiClient
import app.permission.runOnActivity
import app.permission.postToast
import com.talvitra.camera.watermark.R
import com.camera.translate.ui.PhotoTranslateActivity
import com.camera.translate.ui.ScanFrameView
import kotlinx.coroutines.CancellationException
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Uploads the form fields and image part for translation. On success it shows the decoded result
 * image. Any other outcome, including a thrown exception but not a cancellation, clears the
 * stored result and shows the no-text dialog.
 */
suspend fun getTranslation(
    accessToken: String,
    params: HashMap<String, RequestBody>,
    imagePart: MultipartBody.Part,
    activity: PhotoTranslateActivity
) {
    try {
        // A new ApiClient is constructed on every call.
        val remoteService = ApiClient(3).service()
        val response = remoteService.translate(
            accessToken,
            map = params,
            partFile = imagePart
        )

        // A local val lets the null check below smart-cast, so pasteImg can be read without a
        // second null check.
        val cleanedData = response.data
        // 2. 判断接口是否返回成功，若成功再处理数据
        if (response.code == 0 && cleanedData != null) {
            // The result is stored before it is checked. A null pasteImg makes `isNotEmpty() ==
            // true` false and goes to the else branch, just as an empty string does.
            activity.resultText =  cleanedData.pasteImg
            if (activity.resultText?.isNotEmpty() == true) {
                // The view changes and the Base64 decoding on success all run inside
                // runOnActivity. The activity's fields are set before it, so they hold the result
                // even while the block waits to run.
                activity.runOnActivity {
                    activity.findViewById<TextView>(R.id.tv_agin_shoot)?.visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_save)?.visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.iv_close)?.visibility = View.GONE
                    activity.findViewById<ScanFrameView?>(R.id.scanner_view)?.visibility = View.GONE
                    postToast("翻译成功")
                    // 3. 将Base64字符串转为Bitmap并显示
                    val image: ByteArray = Base64.decode(activity.resultText, Base64.DEFAULT)
                    // BitmapFactory.decodeByteArray returns null when the bytes are not an image
                    // it can decode. The ImageView is then cleared instead of showing a picture.
                    activity.translatedBitmap =
                        BitmapFactory.decodeByteArray(image, 0, image.size) // 保存翻译结果Bitmap
                    activity.findViewById<ImageView?>(R.id.iv_translation_content)?.setImageBitmap(activity.translatedBitmap) // 显示Bitmap

                    // 4. 调用PhotoTranslateActivity的updateViewMode方法
                    activity.updateViewMode(1)
                }
            } else {
                // 翻译结果为空时，视为异常
                activity.translatedBitmap = null
                // The field is reset to an empty string, not null, so a later `isNotEmpty()` check
                // sees no result either way.
                activity.resultText = ""
                activity.findViewById<TextView>(R.id.tv_agin_shoot)?.visibility = View.GONE
                activity.findViewById<TextView>(R.id.tv_save)?.visibility = View.GONE
                activity.findViewById<ImageView?>(R.id.iv_close)?.visibility = View.VISIBLE
                activity.showNoTextDialog()
            }
        } else {
            // 接口无返回数据时，视为异常
            activity.translatedBitmap = null
            activity.resultText = ""
            activity.findViewById<TextView>(R.id.tv_agin_shoot)?.visibility = View.GONE
            activity.findViewById<TextView>(R.id.tv_save)?.visibility = View.GONE
            activity.findViewById<ImageView?>(R.id.iv_close)?.visibility = View.VISIBLE
            activity.showNoTextDialog()
        }
    } catch (e: Exception) {
        // A cancelled request (the screen was left) is not a failure.
        if (e is CancellationException) throw e
        // 5. 接口请求失败处理
        activity.translatedBitmap = null // 清空Bitmap数据
        activity.resultText = ""  // 清空Base64结果
        activity.findViewById<TextView>(R.id.tv_agin_shoot)?.visibility = View.GONE
        activity.findViewById<TextView>(R.id.tv_save)?.visibility = View.GONE
        activity.findViewById<ImageView?>(R.id.iv_close)?.visibility = View.VISIBLE
        activity.showNoTextDialog()
    }
}
