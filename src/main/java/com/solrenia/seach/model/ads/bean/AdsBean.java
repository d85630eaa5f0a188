package com.solrenia.seach.model.ads.bean;

/**
 * One resolved ad slot: its unit id, its placement name and its ad type.
 */
public class AdsBean {
    private final String adId;
    private final String adName;
    private final int type;

    public AdsBean(String adId, String adName, int type) {
        this.adId = adId;
        this.adName = adName;
        this.type = type;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdKey() {
        return adName;
    }

    public int getAdType() {
        return type;
    }
}
