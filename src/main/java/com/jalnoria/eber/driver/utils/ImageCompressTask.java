/*
 * Shrinks a photo file to at most 1280 pixels on its longer side, turns it upright from its EXIF
 * orientation, and writes it as a JPEG to a new file in the app's external pictures directory.
 * compressImage reads the bounds first, picks a coarse sample size with calculateInSampleSize,
 * decodes, then scales the result onto a bitmap of the exact target size before rotating and
 * saving. The work runs through execute, which calls doInBackground; the listener from setListener
 * receives the path afterwards.
 */
package com.jalnoria.eber.driver.utils;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.jalnoria.eber.driver.parse.ApiClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Runs compressImage off the main thread and hands the output path to the listener on the main
 * thread. The result is null when no input path is given, the photo cannot be decoded for lack of
 * memory, or the output file cannot be opened.
 */
public class ImageCompressTask extends AsyncTask<String, Void, String> {
    private CompressionListener listener;
    private final Context context;

    public ImageCompressTask(Context context) {
        this.context = context;
    }

    /**
     * Picks a decode subsampling factor: the rounded smaller of the height and width ratios,
     * raised until the subsampled pixel count is at most twice the requested area. A 3000 by 4000
     * source with a 960 by 1280 request gives ratios round(3.125) = 3 and 3, and 12000000 / 9 =
     * 1333333 is under the cap of 2457600, so 3 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        } else {
            inSampleSize = 1;
        }

        final int totalPixels = width * height;
        final int totalReqPixelsCap = reqWidth * reqHeight * 2;
        // The cap bounds memory when the aspect ratios differ, since taking the smaller ratio
        // leaves the other side larger than requested.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    public String compressImage(String filePath) {
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the first decode only fills outWidth and outHeight, so no pixels
        // are allocated.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float maxHeight = 1280.0f;
        float maxWidth = 1280.0f;

        float imgRatio = actualWidth / (float) actualHeight;

        // The longer side is clamped to 1280 and the other scaled by the same ratio: 3000 by 4000
        // becomes 960 by 1280, and a square 2000 by 2000 becomes 1280 by 1280. Images already
        // within 1280 keep their size.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < 1) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (actualWidth * imgRatio);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > 1) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (actualHeight * imgRatio);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }

        }
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            // On an OutOfMemoryError there is no picture to draw, so no path is returned.
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            return null;
        }
        try {
            // RGB_565 uses two bytes per pixel and keeps no alpha; if this allocation fails,
            // nothing is drawn or compressed.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the real decode, outWidth and outHeight hold the subsampled size, so these ratios
        // stretch the decoded bitmap onto the exact target; scaling around the centre while
        // drawing the bitmap centred there makes it cover the canvas.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        if (scaledBitmap != null) {
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2.0f, middleY - bmp.getHeight() / 2.0f,
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }

        if (bmp != null) {
            bmp.recycle();
        }

        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // Only the three rotation values change the matrix; any other orientation leaves it as
            // identity, and an IOException reading the tags leaves the scaled bitmap unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            if (scaledBitmap != null) {
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                        scaledBitmap.getHeight(), matrix, true);
            }
        } catch (IOException fileExc) {
            fileExc.printStackTrace();
        }

        FileOutputStream fileOutStream = null;
        // The path is returned even when nothing was drawn, so the file may be empty; a file that
        // cannot be opened gives no path.
        String path = createOutputFilePath();
        try {
            fileOutStream = new FileOutputStream(path);
            if (scaledBitmap != null) {
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutStream);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            path = null;
        } finally {
            ApiClient.closeStream(fileOutStream);
        }
        return path;
    }

    /**
     * A random UUID in the name keeps outputs from separate calls apart.
     */
    public String createOutputFilePath() {
        String uniqueId = UUID.randomUUID().toString();
        String imageFileName = "IMG_" + uniqueId + ".jpg";
        File storageDir = getPicturesDirectory();
        return new File(storageDir, imageFileName).getAbsolutePath();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Only the first argument is compressed; any extra paths are ignored.
        if (strings.length == 0 || strings[0] == null) {
            return null;
        }

        return compressImage(strings[0]);
    }

    /**
     * Uses the app's own pictures directory on external storage. mkdirs returns false when the
     * directory already exists, so exists is checked before giving up with null; when storage is
     * not mounted the method also returns null.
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

    @Override
    protected void onPostExecute(String imagePath) {
        notifyListener(imagePath);
    }

    protected void notifyListener(String imagePath) {
        if (listener != null) {
            listener.onCompressed(imagePath);
        }
    }

    /**
     * Returns this so the listener can be set in the same chain as execute; with no listener the
     * result is dropped.
     */
    public ImageCompressTask setListener(CompressionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface CompressionListener {
        void onCompressed(String imagePath);
    }
}
