package com.car.nwbd.widget.maskView.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The last plate shot (bitmap) and where its jpeg is kept.
 */
public class FileUtil {
    /**
     * The picture taken by MaskViewActivity, read by the push screen.
     */
    public static Bitmap bitmap;

    /**
     * Folder of the plate shots: the app's external pictures folder, or its private files.
     */
    public static File getPictureDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Decodes a jpeg scaled down so that its longer side is at most maxSide pixels; null if the
     * file is missing or unreadable.
     */
    public static Bitmap decodeFile(File file, int maxSide) {
        if (file == null || !file.isFile() || file.length() == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Writes the bitmap as a jpeg into file.
     */
    public static void saveJpeg(Bitmap bmp, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
