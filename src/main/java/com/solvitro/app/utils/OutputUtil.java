/*
 * Writes one object with Java serialization into a private app file, replacing its earlier
 * contents, and reports success as a boolean.
 */
package com.solvitro.app.utils;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Writes a Java-serializable object into a private file.
 */
public class OutputUtil<T> {

    /**
     * @return true when the object was written
     */
    public boolean writeObjectIntoLocal(Context context, String fileName, T object) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(object);
            // Flushing inside the try lets a write error reach the catch, where a failure in the
            // ignored close would be lost.
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting on failure leaves no half-written file behind for a later read.
            context.deleteFile(fileName);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
