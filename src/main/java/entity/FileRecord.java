/*
 * Room entity for one row of the file-record table, a plain bean with a getter and a setter for
 * each column.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class FileRecord {
    /**
     * Left at zero, the id is generated by Room when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long deleteTime;
    private long fileSize;
    private String fileName;
    private String fileType;
    private String mimeType;
    private String protectPath;
    private String originalPath;
    /**
     * DocumentDetailTest counts only rows where this is true when it checks that a restore was
     * recorded.
     */
    private boolean recovered;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getProtectPath() {
        return protectPath;
    }

    public void setProtectPath(String protectPath) {
        this.protectPath = protectPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public boolean isRecovered() {
        return recovered;
    }

    public void setRecovered(boolean recovered) {
        this.recovered = recovered;
    }
}
