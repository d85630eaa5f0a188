/*
 * Sorts a file into ControllerModel's photo, video or document type and builds its display label,
 * both from the file's extension alone.
 */
package com.solrenia.seach.util;

import com.blankj.utilcode.util.FileUtils;
import com.solrenia.seach.model.ControllerModel;

import java.io.File;
import java.util.Locale;

public class FileTypeUtils {

    /**
     * ControllerModel's photo, video or document type, by the file's extension.
     */
    public static String getFileType(File file) {
        // Lower-casing first lets "PHOTO.JPG" match "jpg"; an extension not listed here, such as
        // "txt", falls through to the document type.
        switch (FileUtils.getFileExtension(file).toLowerCase(Locale.US)) {
            case "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic":
                return ControllerModel.photoType;
            case "mp4", "3gp", "mkv", "avi", "mov", "webm":
                return ControllerModel.videoType;
            default:
                return ControllerModel.documentType;
        }
    }

    /**
     * The upper-case extension: "report.pdf" gives "PDF".
     */
    public static String getTypeLabel(String fileName) {
        return FileUtils.getFileExtension(fileName).toUpperCase(Locale.US);
    }
}
