/*
 * Runs an app update in the background. onStartCommand resolves the target file, then a worker
 * thread downloads it over HTTP and opens the installer through a FileProvider URI. Whatever the
 * outcome, the worker resets the loading flag and stops the service for its own start id.
 */
package com.solvitro.app.utils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.solvitro.app.manager.YHMApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the apk at the "downloadUrl" extra into the app's external files dir (Download), or
 * its cache dir when there is no external storage, as "apkName", then hands it to the package
 * installer. Clears YHMApplication.isLoading when done.
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String downloadUrl = intent.getStringExtra("downloadUrl");
        String apkName = intent.getStringExtra("apkName");
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getCacheDir();
        }
        final File apkFile = new File(dir, apkName);
        // onStartCommand runs on the main thread, where network I/O is not allowed, so the work
        // moves to a named thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(downloadUrl, apkFile);
                    install(apkFile);
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "update download failed: " + downloadUrl, e);
                    apkFile.delete();
                } finally {
                    YHMApplication.isLoading = false;
                    // stopSelf(startId) stops the service only if no newer start request has
                    // arrived, so an overlapping update request is not cut short.
                    stopSelf(startId);
                }
            }
        }, TAG).start();
        return START_NOT_STICKY;
    }

    private void download(String url, File target) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            // A non-2xx status or a missing body aborts with an IOException carrying the code; the
            // worker's catch then deletes the file.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            File parent = target.getParentFile();
            // mkdirs runs only when the parent directory is missing, and failure aborts before any
            // file is opened.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            // Closing the response frees its connection even when the check or the copy throws.
            response.close();
        }
    }

    private void install(File apkFile) {
        // The authority must match a FileProvider with this name, otherwise getUriForFile throws
        // IllegalArgumentException, which the worker catches as a RuntimeException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // NEW_TASK is required to start an activity from a service, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
