/*
 * A plain holder for the ad config. The private fields have no setters or constructor, and each
 * getter passes its list through orEmpty so callers can iterate without null checks. Each slot
 * type subclasses Ad and adds nothing; the separate classes give each list its own element type.
 */
package com.solrenia.seach.model.ads.bean;

import java.util.Collections;
import java.util.List;

/**
 * The stored "ad_data" config: the configured slots of each ad type. A list absent from the JSON
 * reads as empty.
 */
public class AdsBaseBean {
    private List<Ad_native> ad_native;
    private List<Ad_insert> ad_insert;
    private List<Ad_open> ad_open;
    private List<Ad_rewarded> ad_rewarded;

    public List<Ad_native> getAd_native() {
        return orEmpty(ad_native);
    }

    public List<Ad_insert> getAd_insert() {
        return orEmpty(ad_insert);
    }

    public List<Ad_open> getAd_open() {
        return orEmpty(ad_open);
    }

    public List<Ad_rewarded> getAd_rewarded() {
        return orEmpty(ad_rewarded);
    }

    private static <T> List<T> orEmpty(List<T> list) {
        // Collections.emptyList is immutable, so adding to a list that was absent throws
        // UnsupportedOperationException, while a list that is present is returned as it is.
        return list == null ? Collections.emptyList() : list;
    }

    public static class Ad {
        private String id;
        private String name;
        /**
         * A missing style reads as the int default 0, and a missing id or name reads as null.
         */
        private int style;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStyle() {
            return style;
        }
    }

    public static class Ad_native extends Ad {
    }

    public static class Ad_insert extends Ad {
    }

    public static class Ad_open extends Ad {
    }

    public static class Ad_rewarded extends Ad {
    }
}
