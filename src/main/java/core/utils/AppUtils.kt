/*
 * Reads this package's versionName from PackageManager, returning "" when it is null.
 */
package core.utils

import com.ewouow.asdnsmg.WatermarkApplication

object AppUtils {
    /** The installed versionName, e.g. "1.0.0". */
    fun appVersion(): String {
        val context = WatermarkApplication.appContext
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
