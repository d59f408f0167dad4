/*
 * Checks a Uri's scheme, ignoring case, for file or content; a null scheme matches neither.
 */
package util

import android.net.Uri

object UriUtils {

    fun isFileUri(uri: Uri): Boolean = "file".equals(uri.scheme, ignoreCase = true)

    fun isContentUri(uri: Uri): Boolean = "content".equals(uri.scheme, ignoreCase = true)
}
