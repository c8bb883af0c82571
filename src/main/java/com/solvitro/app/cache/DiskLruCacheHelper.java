/*
 * Keeps strings and serialized objects on disk, one file per key in a "diskcache" folder under the
 * app's cache dir. Each file is named by the key's MD5 in hex. Strings are stored as UTF-8 bytes,
 * while objects are read with Java deserialization. Every read returns null when the file is
 * missing or cannot be read, so callers treat null as a cache miss.
 */
package com.solvitro.app.cache;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk cache of strings and serializable objects under the app's cache dir ("diskcache"), one
 * file per key (the file name is the MD5 of the key).
 */
public class DiskLruCacheHelper {

    private static final String DIR_NAME = "diskcache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final File mDirectory;

    public DiskLruCacheHelper(Context context) throws IOException {
        mDirectory = new File(context.getCacheDir(), DIR_NAME);
        // The constructor throws if the folder neither exists nor can be made, so an instance
        // always has a usable directory.
        if (!mDirectory.isDirectory() && !mDirectory.mkdirs()) {
            throw new IOException("cannot create " + mDirectory);
        }
    }

    /**
     * @return the string stored under key, or null when there is none
     */
    public String getAsString(String key) {
        // Null from read means a miss or an I/O error; either way the caller gets null instead of
        // an empty string.
        byte[] bytes = read(key);
        return bytes == null ? null : new String(bytes, UTF_8);
    }

    /**
     * @return the object stored under key, or null when there is none or it cannot be read
     */
    public Serializable getAsSerializable(String key) {
        File file = fileFor(key);
        // A missing file is a miss; opening it anyway would throw FileNotFoundException, which
        // would also end as null.
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            // A corrupt file, an unknown class or a non-serializable result all count as a miss.
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public void put(String key, String value) {
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates any existing file, so a put replaces the previous value
            // for the key.
            out = new FileOutputStream(fileFor(key));
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            // On a failed write the partial file is deleted so that a later read cannot return a
            // cut-off value.
            fileFor(key).delete();
        } finally {
            closeQuietly(out);
        }
    }

    public boolean remove(String key) {
        // Returns false when no file exists for the key.
        return fileFor(key).delete();
    }

    private byte[] read(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length; the loop is needed because a single read
            // may return fewer bytes than requested.
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            while (offset < bytes.length) {
                int n = in.read(bytes, offset, bytes.length - offset);
                if (n < 0) {
                    break;
                }
                offset += n;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            // %032x left-pads with zeros to 32 hex digits, so a digest whose first byte is 0x0f
            // gives a name starting "0f" and every name has the same length.
            return new File(mDirectory, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Close failures are ignored because the data has already been read or written by then.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
