/*
 * Moves recovered files into shared storage and copies streams. copyStreamWithProgress copies in
 * large chunks, can report percent progress, and closes both streams whatever the outcome.
 * moveFileToMediaStore inserts a MediaStore entry for the target, marked pending on Android Q and
 * later. It copies the source into that entry, or straight to the file path when the insert gives
 * no Uri, then finishes the entry and deletes the source only after a full copy. Before Q it calls
 * getMediaUriForPath to skip names already in use.
 */
package com.solrenia.seach.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;

public class FileRecoverUtil {


    public static final String TAG = "FileRecoverUtil";

    /**
     * 512 KiB, that is 524,288 bytes, allocated afresh on each stream copy; moveFileToMediaStore
     * uses its own 8 KiB buffer instead.
     */
    public static final int BUFFER_SIZE = 512 * 1024;

    /**
     * Called synchronously on the copying thread, from inside the copy loop.
     */
    public interface ProgressListener {
        /** progress: the percent copied, 0 to 100. */
        void onProgress(long progress);
    }


    /**
     * 通过输入输出流复制
     *
     * @param is 输入流
     * @param os 输出流
     * @return 结果
     */
    public static boolean copyStream(InputStream is, OutputStream os) {
        // Takes the branch without a listener, which flushes after each chunk; both streams are
        // closed when it returns.
        return copyStreamWithProgress(is, os, null);
    }


    public static boolean copyStreamWithProgress(InputStream is, OutputStream os, @Nullable ProgressListener progressListener) {
        // Returns false before the try, so neither stream is closed in this case.
        if (is == null || os == null) {
            return false;
        }

        byte[] buffer = new byte[FileRecoverUtil.BUFFER_SIZE];
        int read;

        try {
            if (progressListener == null) {
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                    os.flush();
                }
            } else {

                int curr = 0;
                // The total comes from available() once, before any reading. A stream of unknown
                // length, such as a network or content stream, gives 0: then only 0 and 100 are
                // reported.
                long total = is.available();

                progressListener.onProgress(0);
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                    curr += read;
                    if (total > 0) {
                        // Example: a total of 2,000,000 and a first read of 524,288 bytes give
                        // 524,288 × 100 / 2,000,000 = 26; the 100L makes the product a long.
                        progressListener.onProgress(curr * 100L / total);
                    }
                }
                if (total <= 0) {
                    progressListener.onProgress(100);
                }
            }
            // Closing happens after this, in finally, and a close failure is only printed, so true
            // is still returned.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Each close has its own try, so a failing input close does not stop the output
                // from being closed.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * On Android Q and later this always returns null. Before Q, a readable existing file gives
     * its file Uri. Otherwise the Images table is searched for a row whose DATA equals the path,
     * and the first match gives a content Uri; no match gives null.
     */
    public static Uri getMediaUriForPath(ContentResolver contentResolver, String imagePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        File imageFile = new File(imagePath);
        if (imageFile.canRead() && imageFile.exists()) {
            return Uri.fromFile(imageFile);
        }
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = contentResolver.query(mediaUri, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, MediaStore.Images.Media.DATA + "== ?", new String[]{imagePath}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                long imageID = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                uri = ContentUris.withAppendedId(mediaUri, imageID);
            }
            cursor.close();
        }
        return uri;
    }

    /**
     * Copies srcPath to targetPath through MediaStore. It deletes the source only after a complete
     * copy. It returns false when targetPath has no parent or the copy fails or is short.
     */
    public static boolean moveFileToMediaStore(Context targetContext, String srcPath, String targetPath) {

        ContentValues contentValues = new ContentValues();
        File srcFile = new File(srcPath);
        File targetFile = new File(targetPath);
        String parentPath = targetFile.getParent();
        if (parentPath == null) {
            return false;
        }
        String fileName = targetFile.getName();
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, TimeUtil.now());
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);

        Uri contentUri;
        File destFile = targetFile;
        final ContentResolver targetContentResolver = targetContext.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Example: a parent of /storage/emulated/0/DCIM/Restored becomes the relative path
            // DCIM/Restored; a parent outside that prefix is kept whole.
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, parentPath.replace("/storage/emulated/0/", ""));
            // The pending flag keeps the new item hidden from other apps until the copy sets it
            // back to 0.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            contentUri = MediaStore.Files.getContentUri("external_primary");
        } else {
            // Missing parent folders are created; if that fails, nothing has been written and
            // false is returned.
            File parentFile = new File(parentPath);

            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    return false;
                }
            }
            destFile = new File(parentFile, fileName);
            String pureFileName = FilesKt.getNameWithoutExtension(destFile);
            String endName = FilesKt.getExtension(destFile);
            // A non-null result means the name is taken, either by a readable file on disk or by a
            // row in the Images table.
            Uri mediaUri = getMediaUriForPath(targetContentResolver, destFile.getAbsolutePath());
            int count = 1;
            // 目标已存在时追加 (n) 序号，直到找到未被占用的文件名
            while (mediaUri != null) {
                // Example: with a.jpg taken, a(1).jpg is tried, then a(2).jpg, and so on; a name
                // without an extension gets a trailing dot, as in notes(1).
                destFile = new File(parentFile, pureFileName + "(" + count + ")." + endName);
                count++;
                mediaUri = getMediaUriForPath(targetContentResolver, destFile.getAbsolutePath());
            }
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, destFile.getName());
            contentValues.put(MediaStore.Images.Media.DATA, destFile.getAbsolutePath());
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        Uri filePathUri = null;
        // A failed insert is only printed, and the copy then writes straight to destFile: targetFile,
        // or before Q the free numbered name.
        try {
            filePathUri = targetContentResolver.insert(contentUri, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            if (filePathUri == null) {
                outputStream = new FileOutputStream(destFile);
            } else {
                outputStream = targetContentResolver.openOutputStream(filePathUri);
            }
            if (outputStream == null) {
                throw new FileNotFoundException("No output stream for " + filePathUri);
            }
            inputStream = new FileInputStream(srcFile);
            // copyTo returns the number of bytes copied and closes neither stream; the finally
            // block does that.
            long copied = ByteStreamsKt.copyTo(inputStream, outputStream, 8 * 1024);
            contentValues.clear();
            // On Q with a MediaStore row, only IS_PENDING is cleared. Otherwise SIZE is recorded
            // and a media scan of the file written is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && filePathUri != null) {
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            } else {
                contentValues.put(MediaStore.Images.Media.SIZE, srcFile.length());
                targetContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
            }
            if (filePathUri != null) {
                targetContentResolver.update(filePathUri, contentValues, null, null);
            }
            // A length mismatch returns false and keeps the source; the written copy and its
            // MediaStore entry are left as they are.
            if (copied == srcFile.length()) {
                // Returns the result of delete, so a full copy whose source cannot be deleted
                // still gives false.
                return srcFile.delete();
            } else {
                return false;
            }
        } catch (IOException e) {
            // A failed copy keeps the source; the MediaStore row (pending on Q) is removed.
            e.printStackTrace();
            if (filePathUri != null) {
                targetContentResolver.delete(filePathUri, null, null);
            }
            return false;
        } finally {
            CloseUtils.closeIOQuietly(outputStream);
            CloseUtils.closeIOQuietly(inputStream);
        }
    }
}
