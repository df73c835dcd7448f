package app.common.util

import android.content.Context
import android.os.Environment
import java.io.File

object StorageHelper {
    /** The shared storage root, where the camera keeps its own folder. */
    fun getRootDir(): File = Environment.getExternalStorageDirectory()

    /** A file called name in the app's picture directory. */
    fun getPictureFile(context: Context, name: String): File =
        File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)
}
