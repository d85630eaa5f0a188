/*
 * Resolves a Uri to a path on the file system, or to null. getFilePathFromUri sorts document Uris
 * by provider and sends media and downloads ids to getDataColumn. It takes a file Uri's path as it
 * is and sends other content Uris to getDataColumn, then returns a path only if a file exists
 * there. getDataColumn first maps the Uri's own path under the external storage root, and it
 * queries the _data column only when that gives no existing file.
 */
package com.solrenia.seach.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

public class UriPathUtil {

    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {


        String authority = uri.getAuthority();
        String path = uri.getPath();
        String sdRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Example: the path /external/images/media/42 has its second separator at index 9, so it
        // becomes the storage root followed by /images/media/42.
        if (!path.startsWith(sdRootPath)) {
            int firstSeparatorIndex = path.indexOf(File.separator, 1);
            // A path with a single segment, such as /foo, has no second separator and goes
            // straight to the query.
            if (firstSeparatorIndex == -1) {
                path = null;
            } else {
                path = sdRootPath + path.substring(firstSeparatorIndex);
            }
        }
        if (path == null || !new File(path).exists()) {
            ContentResolver contentResolver = context.getContentResolver();
            final String column = "_data";
            final String[] projection = { column };
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
                // With no cursor or no row, path keeps the mapped value, which may be null or may
                // not exist; the exists check in getFilePathFromUri drops it.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = -1;
                    try {
                        // Throws IllegalArgumentException when the result has no _data column;
                        // that case gives null.
                        columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        path = null;
                    }
                    if (columnIndex != -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * 通过uri获取文件的绝对路径
     *
     * @return 得到文件的绝对路径
     */
    @SuppressLint("NewApi")
    public static String getFilePathFromUri(Context context, Uri uri) {

        String path;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Example: primary:DCIM/a.jpg gives the type primary and the id DCIM/a.jpg. A docId
            // with no colon, or with more than one, leaves both null.
            String[] split = docId.split(":");
            String type = null, id = null;
            if (split.length == 2) {
                type = split[0];
                id = split[1];
            }

            String selection = null;
            String[] selectionArgs = null;

            String authority = uri.getAuthority();
            switch (authority) {

                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped, to the storage root plus the id; any
                    // other volume gives null.
                    if ("primary".equals(type)) {
                        path = Environment.getExternalStorageDirectory() + File.separator + id;
                    } else {
                        path = null;
                    }
                    break;
                case "com.android.providers.media.documents":
                    Uri selectedUri = null;
                    switch (type) {
                        case "image":
                            selectedUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "video":
                            selectedUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "audio":
                            selectedUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "document":
                            selectedUri = MediaStore.Files.getContentUri("external");
                            break;
                    }
                    // The id is matched against _id in the chosen collection; an unknown type
                    // leaves selectedUri null, and so the path is null.
                    selection = "_id=?";
                    selectionArgs = new String[]{
                            id
                    };
                    if (selectedUri != null) {
                        path = getDataColumn(context, selectedUri, selection, selectionArgs);
                    } else {
                        path = null;
                    }
                    break;
                case "com.android.providers.downloads.documents":
                    // For "raw" ids, the part after the colon is already the file path. Otherwise
                    // the whole docId is parsed as a number for the downloads lookup; an id with
                    // another prefix, such as "msf:12", is no downloads row and gives null.
                    if ("raw".equals(type)) {
                        path = id;
                    } else {
                        try {
                            path = getDataColumn(context,
                                    ContentUris.withAppendedId(
                                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId))
                                    , null, null);
                        } catch (NumberFormatException e) {
                            path = null;
                        }
                    }
                    break;
                default:
                    path = null;
                    break;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content Uris go through the same path mapping and _data query.
            path = getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else {
            path = null;
        }

        // Every branch ends here, so even a raw download path or a file Uri path is returned only
        // if the file exists now.
        if ((path != null && new File(path).exists())) {
            return path;
        }

        return null;
    }
}
