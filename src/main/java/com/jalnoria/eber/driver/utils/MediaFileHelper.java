/*
 * Handles image files: copies content from a Uri into the cache directory, names new timestamped
 * JPEG files in the app's pictures directory, and resolves a content Uri to a file path through
 * the MediaStore DATA column. copyUriToFile is static and needs only the context passed to it; the
 * other methods use the context given at construction.
 */
package com.jalnoria.eber.driver.utils;

import al.speedtaxi.driverapp.R;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.jalnoria.eber.driver.parse.ParseContent;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class MediaFileHelper {
    private final Context context;
    private final String tag = getClass().getSimpleName();
    private final ParseContent formats = ParseContent.getInstance();

    public MediaFileHelper(Context context) {
        this.context = context;
    }

    /**
     * Swallows every Throwable from close, so cleanup in finally blocks cannot replace the
     * method's result.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            // failures while closing are ignored
        }
    }

    /**
     * Returns null for a null Uri or on an IOException while opening or copying; otherwise the new
     * temporary file holding a byte-for-byte copy.
     */
    public static File copyUriToFile(Context context, ContentResolver mContentResolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        FileInputStream inputStream = null;
        ParcelFileDescriptor descriptor = null;
        FileOutputStream outputStream = null;
        try {
            descriptor = mContentResolver.openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();

            inputStream = new FileInputStream(fileDescriptor);

            String outputFilePath = createTempFilePath(context);

            outputStream = new FileOutputStream(outputFilePath);

            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

            return new File(outputFilePath);
        } catch (IOException e) {
            return null;
        } finally {
            // Each resource is closed separately, so a failure closing one still lets the others
            // close.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            closeQuietly(descriptor);
        }
    }

    private static String createTempFilePath(Context context) throws IOException {
        // createTempFile inserts a unique part between the prefix image and the suffix tmp and
        // creates the empty file in the cache directory.
        return File.createTempFile("image", "tmp", context.getCacheDir()).getAbsolutePath();
    }

    public File createTimestampedImageFile() {
        Date date = new Date();
        // The name joins the date and display-time formats from ParseContent with an underscore;
        // only the File object is made, not the file on disk.
        String timestamp =
                formats.dateFormat.format(date) + "_" + formats.displayTimeFormat.format(date);
        String imageFileName = "IMG_" + timestamp + ".jpg";
        File storageDir = getPicturesDirectory();
        return new File(storageDir, imageFileName);
    }

    /**
     * Returns null when the directory cannot be created or external storage is not mounted.
     */
    public File getPicturesDirectory() {

        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (!dir.mkdirs() && !dir.exists()) {
                Log.d("CameraSample", "failed to create directory");
                return null;
            }
        } else {
            Log.v(context.getString(R.string.app_name),
                    "External storage is not mounted READ/WRITE.");
        }
        return dir;
    }

    public String getRealPathFromUri(Uri contentUri) {
        String result;
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            // Reads the DATA column of the first row; if that throws, the result is an empty
            // string and a toast reports the error, and the cursor is closed either way. With no
            // cursor the Uri's own path is returned.
            cursor.moveToFirst();
            try {
                int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                result = cursor.getString(idx);

            } catch (Exception e) {
                result = "";
                Toast.makeText(context, context.getResources().getString(R.string.error_get_image),
                        Toast.LENGTH_SHORT).show();
            }
            cursor.close();
        }
        return result;
    }

}
