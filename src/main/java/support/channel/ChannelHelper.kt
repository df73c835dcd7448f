/*
 * Reads the UMENG_CHANNEL entry from the app's manifest meta-data.
 */
package support.channel

import android.content.Context
import android.content.pm.PackageManager

object ChannelHelper {
    /**
     * The distribution channel from the manifest's UMENG_CHANNEL meta-data, "" when absent.
     */
    fun getChannel(context: Context): String {
        // GET_META_DATA is needed, or metaData comes back null; a value that is not a string also
        // yields "".
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("UMENG_CHANNEL") ?: ""
    }
}
