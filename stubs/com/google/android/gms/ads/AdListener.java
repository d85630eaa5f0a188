package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdListener: the events of a native ad.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }
}
