/*
 * Resolves a Uri to a filesystem path by scheme and provider. File URIs give their path directly,
 * and ids from the three known document providers are decoded. Everything else is queried for its
 * MediaStore DATA column, and every lookup that reaches queryData ends in a path string or null.
 */
package com.velrerel.dronecontrolsys.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picker result (file, media or document URI) into a file path; null when it has none.
 */
public class UriPathUtils {

    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids are split at colons into a type and a rest, e.g. "primary:DCIM/a.jpg"
            // gives ["primary", "DCIM/a.jpg"].
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // A primary id maps to the external storage directory, so the example becomes that
                // directory plus /DCIM/a.jpg; any other volume id is placed under /storage/.
                String root = "primary".equalsIgnoreCase(parts[0]) ? Environment.getExternalStorageDirectory().toString() : "/storage/" + parts[0];
                return parts.length > 1 ? root + "/" + parts[1] : root;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A raw: id already carries the file path after its prefix.
                if ("raw".equals(parts[0])) {
                    return parts[1];
                }
                // Otherwise the last part is read as a numeric download id and appended to the
                // public downloads URI; Long.parseLong throws on a non-numeric id before queryData
                // is reached.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(parts[parts.length - 1]));
                return queryData(context, uri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // The type picks the MediaStore table, and any type other than image or audio is
                // looked up in the video table.
                Uri contentUri = "image".equals(parts[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(parts[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                return queryData(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{parts[1]});
            }
        }
        // Content URIs and documents from other providers are queried as they are.
        return queryData(context, uri, null, null);
    }

    /**
     * Asks only for the DATA column and returns it from the first row. No row, a null cursor or
     * any exception gives null, and the finally block closes the cursor on every path.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
