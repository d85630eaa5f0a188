package com.google.android.ump;

/**
 * Stand-in for Google's UMP ConsentInformation.
 */
public interface ConsentInformation {
    boolean canRequestAds();
}
