package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdRequest.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
