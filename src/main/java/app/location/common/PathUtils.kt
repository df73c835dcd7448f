/*
 * Turns a uri into a file path: file and scheme-less uris give their path directly, and any other
 * uri is looked up in the DATA column through the content resolver.
 */
package app.location.common

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object PathUtils {
    /** The file path behind a file:// or content:// uri, null when it cannot be found. */
    fun getRealPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        // A null cursor or a result with no row falls through to null.
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }
}
