/*
 * Wraps a private SharedPreferences file chosen by name.
 */
package common.core.util

import android.content.Context
import android.content.SharedPreferences
import com.ewouow.asdnsmg.WatermarkApplication

/**
 * A named preferences file, such as "app_config" (agreement status) or "Utils" (device id).
 */
class PreferenceStore private constructor(val sharedPreferences: SharedPreferences) {
    companion object {
        /**
         * Each call builds a new wrapper. It needs WatermarkApplication.appContext, so it works
         * only after the Application's onCreate has run.
         */
        fun getSharedPreferences(name: String): PreferenceStore =
            PreferenceStore(WatermarkApplication.appContext.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
