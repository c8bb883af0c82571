/*
 * Builds the album list from two MediaStore queries. First a map from image id to thumbnail path,
 * then every image row, newest first, grouped by bucket id. The grouping map keeps insertion
 * order, so albums come out ordered by their newest photo, and each album's photos keep that
 * newest-first order. One instance, holding the application context, keeps the last list read
 * until a caller asks for a refresh.
 */
package com.solvitro.app.ui.activity.comment.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.solvitro.app.ui.activity.comment.model.AlbumItemDetails;
import com.solvitro.app.ui.activity.comment.model.PhotoItemDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos from MediaStore and groups them into albums (buckets), newest photo
 * first. The result is kept until asked to refresh.
 */
public class ImageFetcher {

    private static ImageFetcher sInstance;

    /**
     * Holds the application context, so the long-lived singleton keeps no Activity alive.
     */
    private final Context mContext;
    private List<AlbumItemDetails> mAlbums;

    private ImageFetcher(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageFetcher(context);
        }
        return sInstance;
    }

    /**
     * The albums with their photos; refresh reads MediaStore again instead of returning the
     * albums read before.
     */
    public List<AlbumItemDetails> getImagesBucketList(boolean refresh) {
        // Without refresh, every call after the first returns the same list object, so all callers
        // share it and see any change made to it.
        if (refresh || mAlbums == null) {
            mAlbums = readAlbums();
        }
        return mAlbums;
    }

    private List<AlbumItemDetails> readAlbums() {
        ContentResolver resolver = mContext.getContentResolver();
        // Thumbnails are read up front so that each photo in the loop below can get its path from
        // a map lookup.
        Map<String, String> thumbnails = readThumbnails(resolver);
        Map<String, AlbumItemDetails> albums = new LinkedHashMap<>();
        // The DATE_ADDED DESC order here is the only ordering applied: it decides both the album
        // order and the photo order inside each album.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    // Rows without a file path are skipped entirely, so they are neither listed
                    // nor counted.
                    if (path == null) {
                        continue;
                    }
                    PhotoItemDetails photo = new PhotoItemDetails();
                    photo.imageId = cursor.getString(idColumn);
                    photo.sourcePath = path;
                    // Null when MediaStore has no thumbnail row for this id.
                    photo.thumbnailPath = thumbnails.get(photo.imageId);

                    // A null bucket id is still a valid LinkedHashMap key, so photos without one
                    // are grouped into a single album.
                    String bucketId = cursor.getString(bucketIdColumn);
                    AlbumItemDetails album = albums.get(bucketId);
                    if (album == null) {
                        album = new AlbumItemDetails();
                        // The album name comes from the first row seen for the bucket, which is
                        // its newest photo.
                        album.bucketName = cursor.getString(bucketNameColumn);
                        album.imageList = new ArrayList<>();
                        albums.put(bucketId, album);
                    }
                    album.imageList.add(photo);
                    // The count is raised together with each add, so it goes up in step with
                    // imageList.
                    album.count++;
                }
            } finally {
                // The cursor is closed in finally, so it is released even when reading a row
                // throws.
                cursor.close();
            }
        }
        // Copies the albums out in insertion order, for example bucket B (newest photo) first,
        // then A.
        return new ArrayList<>(albums.values());
    }

    /** Thumbnail file paths by image id. */
    private Map<String, String> readThumbnails(ContentResolver resolver) {
        // The thumbnail query has no sort order; if an image id appears twice, the later row's
        // path replaces the earlier one.
        Map<String, String> thumbnails = new HashMap<>();
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        if (cursor != null) {
            try {
                int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                while (cursor.moveToNext()) {
                    thumbnails.put(cursor.getString(imageIdColumn), cursor.getString(dataColumn));
                }
            } finally {
                cursor.close();
            }
        }
        return thumbnails;
    }
}
