package com.solrenia.seach.model;

/**
 * Countries where ads are shielded, as the ads config lists them.
 */
public class AdsShieldCountry {

    public static class Data {
    }
}
