package com.solvitro.app.utils;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads a Java-serialized object from a private file.
 */
public class InputUtil {

    /**
     * @return the object, or null when the file is missing or unreadable
     */
    public Object readObjectFromLocal(Context context, String fileName) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(context.openFileInput(fileName));
            // Returns whatever object the file holds; callers check its type.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A missing file (FileNotFoundException is an IOException) and a class that no longer
            // exists both read as null.
            return null;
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
