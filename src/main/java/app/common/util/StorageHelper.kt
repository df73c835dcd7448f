/*
 * Resolves files under the shared storage root. getPictureFile creates the folder named by the
 * app_name string on each call if it is missing and returns the path; the file itself is not
 * created.
 */
package app.common.util

import android.content.Context
import android.os.Environment
import com.talvitra.camera.watermark.R
import java.io.File

object StorageHelper {
    /** The shared storage root, where the camera keeps its own folder. */
    fun getRootDir(): File = Environment.getExternalStorageDirectory()

    /** A file called name in the camera's folder under the root, where the gallery finds it once scanned. */
    fun getPictureFile(context: Context, name: String): File =
        File(File(getRootDir(), context.getString(R.string.app_name)).apply { mkdirs() }, name)
}
