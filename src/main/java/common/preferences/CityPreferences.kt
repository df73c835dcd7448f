/*
 * Reads and writes the private watermark_prefs file through WatermarkApplication.appContext.
 */
package common.preferences

import android.content.Context
import android.content.SharedPreferences
import com.ewouow.asdnsmg.WatermarkApplication

/**
 * The app's one key-value store: every screen reads and writes the same preferences file, so a
 * value stored by one caller is what the others read.
 */
object CityPreferences {

    /**
     * Looked up on every access rather than cached.
     */
    val sharedPreferences: SharedPreferences
        get() = WatermarkApplication.appContext.getSharedPreferences("watermark_prefs", Context.MODE_PRIVATE)

    /**
     * A missing key and a stored empty string both read as "".
     */
    fun getString(key: String): String = sharedPreferences.getString(key, null) ?: ""

    fun putString(key: String, value: String?) {
        // apply saves in the background, but readers see the new value at once; a null value
        // removes the key.
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
