package com.solvitro.app.ui.activity.comment.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows local photos in ImageViews: decodes off the main thread, scaled down to what the screen
 * can show, and keeps recent bitmaps in memory. A view that was given another photo in the
 * meantime (a recycled list row) is left alone when an older decode finishes.
 */
public class ImageDisplayer {

    private static ImageDisplayer sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final LruCache<String, Bitmap> mCache;
    /** What each view should show now (main thread only). */
    private final Map<ImageView, String> mWanted = new WeakHashMap<>();
    private final int mThumbSize;
    private final int mFullSize;

    private ImageDisplayer(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Full size is the longer screen side and thumb size a third of the width, e.g. 1080x1920
        // gives 1920 and 360. The floor of 1 keeps the sampling loop in decode from running
        // forever with a zero side.
        mFullSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        mThumbSize = Math.max(1, metrics.widthPixels / 3);
        // The budget is an eighth of the heap in KB, and sizeOf counts in KB to match.
        int cacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(cacheKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the singleton from holding an activity.
            sInstance = new ImageDisplayer(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Shows the thumbnail if there is one, else the source photo at thumbnail size. */
    public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
        displayBmp(imageView, thumbPath, sourcePath, true);
    }

    /**
     * showThumb: as the three-argument form; otherwise the source photo at screen size.
     */
    public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
                           final boolean showThumb) {
        final int size = showThumb ? mThumbSize : mFullSize;
        // Mode and both paths are in the key, so a photo's thumbnail and full version are cached
        // apart.
        final String key = (showThumb ? "thumb:" : "full:") + thumbPath + "|" + sourcePath;
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            // Recorded on a hit too, so a decode still pending for this view's older photo does
            // not replace this one.
            mWanted.put(imageView, key);
            imageView.setImageBitmap(cached);
            return;
        }
        // Cleared first so a recycled view does not show its previous photo while decoding.
        imageView.setImageDrawable(null);
        if (TextUtils.isEmpty(sourcePath) && (!showThumb || TextUtils.isEmpty(thumbPath))) {
            // With nothing to load, dropping the entry keeps any pending decode off this view.
            mWanted.remove(imageView);
            return;
        }
        mWanted.put(imageView, key);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // A listed thumbnail file may be gone; the source photo is then decoded at the
                // same size.
                if (showThumb && !TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                    bitmap = decode(thumbPath, size);
                }
                if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
                    bitmap = decode(sourcePath, size);
                }
                final Bitmap result = bitmap;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failed decodes are not cached, so the next request tries again.
                        if (result != null) {
                            mCache.put(key, result);
                        }
                        // Checked on the main thread, the only one that touches mWanted.
                        if (key.equals(mWanted.get(imageView))) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    /** Decodes the file with both sides brought down to about maxSide, or null if unreadable. */
    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable or non-image file reports no size.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Halves while both halved sides stay at or above maxSide, e.g. 4000 wide at 360: 2000,
        // 1000, 500 pass, 250 does not, so sample 8 gives 500.
        while (options.outWidth / (sample * 2) >= maxSide || options.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
