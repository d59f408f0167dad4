/*
 * Builds POST Graph requests to me/staging_resources that carry an image as a single "file"
 * parameter labelled image/png. A file URI is handed to createFileUploadRequest, which opens the
 * file read-only as a descriptor. A content URI is wrapped directly, and any other URI throws.
 * Requests are only built here; the caller runs them and receives the result through the callback.
 */
package app.staging

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import java.io.File
import java.io.FileNotFoundException
import util.UriUtils

object StagingUploader {

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun createUriUploadRequest(
        accessToken: AccessToken?,
        imageUri: Uri,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        var imgPath = imageUri.path
        val request: GraphRequest
        // A file URI whose path is null skips this branch, fails the content check and reaches the
        // exception.
        if (UriUtils.isFileUri(imageUri) && imgPath != null) {
            request =
                createFileUploadRequest(accessToken, File(imgPath), callback)
        } else if (UriUtils.isContentUri(imageUri)) {
            // The MIME type is fixed to image/png whatever the real image format.
            var parcelFile = GraphRequest.ParcelableResourceWithMimeType(imageUri, "image/png")
            val params = Bundle(1)
            params.putParcelable("file", parcelFile)
            request = GraphRequest(
                accessToken,
                "me/staging_resources",
                params,
                HttpMethod.POST,
                callback
            )
        } else {
            // Unchecked FacebookException, separate from the declared FileNotFoundException.
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
        return request
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun createFileUploadRequest(
        accessToken: AccessToken?, file: File?, callback: GraphRequest.Callback?
    ): GraphRequest {
        // Throws FileNotFoundException when the file cannot be opened. The descriptor goes into
        // the request and is not closed here.
        val fd =
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val parcelFile = GraphRequest.ParcelableResourceWithMimeType(fd, "image/png")
        val params = Bundle(1)
        params.putParcelable("file", parcelFile)
        return GraphRequest(
            accessToken,
            "me/staging_resources",
            params,
            HttpMethod.POST,
            callback
        )
    }
}
