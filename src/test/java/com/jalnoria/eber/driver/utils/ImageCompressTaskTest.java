/*
 * Checks ImageCompressTask's sample-size calculation on two sizes, then compresses a real JPEG and
 * reads back the output's size.
 */
package com.jalnoria.eber.driver.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageCompressTaskTest {

    @Test
    public void sampleSizeKeepsDecodeUnderTwiceTheTarget() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000×3000 is 3.125 times 1280×960 each way. A sample size of 3 decodes at about
        // 1333×1000, which is under twice the target.
        assertEquals(3, ImageCompressTask.calculateInSampleSize(options, 1280, 960));
        options.outWidth = 800;
        options.outHeight = 600;
        // An image already smaller than the target gets 1, meaning no downsampling.
        assertEquals(1, ImageCompressTask.calculateInSampleSize(options, 1280, 960));
    }

    @Test
    public void largePhotoIsShrunkToFitTheLongerSide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // External storage is marked as mounted before compressImage runs, so the run does not
        // depend on the environment's default state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File source = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // A 1500×2000 portrait image: scaling the longer side from 2000 to 1280 is a factor of
            // 0.64, and 1500 × 0.64 gives the expected width of 960.
            Bitmap.createBitmap(1500, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String path = new ImageCompressTask(context).compressImage(source.getAbsolutePath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills in only outWidth and outHeight, without decoding any pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(960, bounds.outWidth);
        assertEquals(1280, bounds.outHeight);
    }
}
