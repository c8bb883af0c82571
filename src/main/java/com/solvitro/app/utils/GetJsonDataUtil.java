/*
 * Loads a named asset file whole into memory and returns it as a UTF-8 string. Any read failure is
 * logged with its stack trace and turned into an empty string.
 */
package com.solvitro.app.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file from the assets.
 */
public class GetJsonDataUtil {

    /**
     * @return the file's text (UTF-8), or "" when it cannot be read
     */
    public String getJson(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream; only the n bytes actually read are copied, so a
            // short last read adds no stale buffer bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
