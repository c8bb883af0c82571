package com.solvitro.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvitro.app.manager.YHMApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the splash-ad picture in the app's files dir.
 */
public class ImageUtil {

    /**
     * File name of the saved splash-ad picture (relative to the app's files dir).
     */
    public static String fileName = "splash_ad.png";

    private ImageUtil() {
    }

    /**
     * @return the saved picture, or null when there is none
     */
    public static Bitmap getBitmapFromLocal(String name) {
        File file = fileOf(name);
        // isFile is also false for a directory of that name.
        if (!file.isFile()) {
            return null;
        }
        // decodeFile may still return null for a file that is not a readable image.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static void saveBitmapToLocal(String name, Bitmap bitmap) {
        File file = fileOf(name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static File fileOf(String name) {
        // Always resolved against the application context's private files dir, whatever context
        // the caller holds.
        return new File(YHMApplication.getYhmApplicationContext().getFilesDir(), name);
    }
}
