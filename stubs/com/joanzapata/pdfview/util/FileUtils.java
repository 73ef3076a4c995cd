// Stand-in for the helper class com.joanzapata.pdfview.util.FileUtils: finds the thumbnail of a
// video in the device's media store.
package com.joanzapata.pdfview.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * File lookups shared by the media pickers.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * The file path of the media store's thumbnail for the video with this id, or null when it
     * has none.
     */
    public static String getVideoThumbnailPath(Context context, int videoId) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA},
                MediaStore.Video.Thumbnails.VIDEO_ID + " = ?",
                new String[]{String.valueOf(videoId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
