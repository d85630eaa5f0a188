/*
 * Wraps a File and reads each property from it on every call, so the values reflect the file
 * system when they are asked for, not when the scan ran.
 */
package com.solrenia.seach.model;

import java.io.File;

/**
 * A file found by a scan.
 */
public class ScanBean {
    private final File file;

    public ScanBean(File file) {
        this.file = file;
    }

    public String getFilePath() {
        return file.getAbsolutePath();
    }

    public String getFileName() {
        return file.getName();
    }

    public long getFileSize() {
        // File.length returns 0 for a missing file, so a file deleted since the scan reads as
        // empty; lastModified likewise returns 0.
        return file.length();
    }

    public long getFileDate() {
        return file.lastModified();
    }
}
