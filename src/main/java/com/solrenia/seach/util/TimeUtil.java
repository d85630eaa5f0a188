package com.solrenia.seach.util;

public class TimeUtil {

    /**
     * Seconds since the epoch, the unit of MediaStore's DATE_MODIFIED.
     */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
