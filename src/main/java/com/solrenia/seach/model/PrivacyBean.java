/*
 * Row model for a multi-type list that mixes date headers with file entries. getItemType tells the
 * adapter which layout a row uses, and the other fields carry the file path, its date, grid span,
 * position, selection and visibility. Two beans are equal only when all their fields match.
 */
package com.solrenia.seach.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Objects;

public class PrivacyBean implements MultiItemEntity {
    /**
     * View types for the adapter: 0xa is 10 for date headers and 0x14 is 20 for file cells.
     */
    public final static int DATE_VIEW = 0xa;
    public final static int FILE_VIEW = 0x14;
    private long date;
    private String dateTime;
    private String path;
    private int itemType;
    private int spanSize;
    private int position;
    private int select;
    private int visibility;

    public PrivacyBean() {
    }

    public PrivacyBean(long date, String dateTime, String path, int itemType, int spanSize, int position, int select, int visibility) {
        this.date = date;
        this.dateTime = dateTime;
        this.path = path;
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.position = position;
        this.select = select;
        this.visibility = visibility;
    }

    /**
     * Compares all eight fields, and hashCode hashes the same eight, so the two stay consistent.
     * Every field has a setter, so changing one after the bean is stored in a HashSet or used as a
     * HashMap key makes it impossible to find there.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PrivacyBean other = (PrivacyBean) o;
        return date == other.date && itemType == other.itemType
                && spanSize == other.spanSize && position == other.position
                && select == other.select && visibility == other.visibility
                && Objects.equals(dateTime, other.dateTime)
                && Objects.equals(path, other.path);
    }

    public long getDate() {
        return date;
    }

    public String getDateTime() {
        return dateTime;
    }

    @Override
    public int getItemType() {
        // Any stored type other than the two constants is reported as FILE_VIEW, so the adapter
        // never gets an unknown view type; a bean from the empty constructor has itemType 0 and
        // renders as a file cell.
        switch (itemType){
            case DATE_VIEW :
                return DATE_VIEW;
            case FILE_VIEW :
                return FILE_VIEW;
            default:
                return FILE_VIEW;
        }
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

    public int getSelect() {
        return select;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public int getVisibility() {
        return visibility;
    }

    @Override
    public int hashCode() {
        return Objects.hash(date, dateTime, path, itemType, spanSize, position, select, visibility);
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    @Override
    public String toString() {
        return "PrivacyPhotoBean{" +
                "date=" + date +
                ", dateTime='" + dateTime + '\'' +
                ", photoPath='" + path + '\'' +
                ", itemType=" + itemType +
                ", spanSize=" + spanSize +
                ", position=" + position +
                ", select=" + select +
                ", visibility=" + visibility +
                '}';
    }
}
