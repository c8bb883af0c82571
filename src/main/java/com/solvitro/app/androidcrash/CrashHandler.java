/*
 * Catches uncaught exceptions as a process-wide singleton. For each one it writes a timestamped
 * log holding the thread name, device build fields and the stack trace, then passes the exception
 * on. init must run first: it stores the context needed to find the files directory and records
 * whatever default handler is installed at that moment. The class does not install itself as the
 * default handler.
 */
package com.solvitro.app.androidcrash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every uncaught exception with the device details to files/crash/crash-<time>.log, then
 * hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * Created eagerly when the class loads, so getInstance always returns the same handler.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // Records the default handler in place when init runs; installing this instance afterwards
        // makes that earlier handler the one it delegates to.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        // Comparing with this avoids endless self-delegation if init ran after this instance was
        // already the default handler; in that case the exception is only logged.
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        // Before init there is no context, so no file is written and the exception is still passed
        // on.
        if (mContext == null) {
            return;
        }
        // Time has second precision, so two crashes in the same second get the same file name and
        // the later one overwrites the earlier.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        File dir = new File(mContext.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            writer.println("time=" + time);
            writer.println("thread=" + thread.getName());
            writer.println("brand=" + Build.MANUFACTURER);
            writer.println("model=" + Build.MODEL);
            writer.println("release=" + Build.VERSION.RELEASE);
            writer.println("sdk=" + Build.VERSION.SDK_INT);
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "cannot write crash log", e);
        } finally {
            // Closed in finally so the file handle is released even if writing the stack trace
            // fails.
            if (writer != null) {
                writer.close();
            }
        }
    }
}
