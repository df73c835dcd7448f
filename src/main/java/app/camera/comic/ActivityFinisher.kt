package app.camera.comic

import com.camera.translate.ui.PhotoTranslateActivity
import callback.FinishListener

class ActivityFinisher(private val activity: PhotoTranslateActivity) :
    FinishListener {
    /**
     * Finishes the given activity once the listener reports completion.
     */
    override fun onFinish() {
        activity.finish()
    }
}
