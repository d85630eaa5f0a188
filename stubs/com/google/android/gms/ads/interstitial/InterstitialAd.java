package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAd;

/**
 * Stand-in for the AdMob SDK's InterstitialAd.
 */
public class InterstitialAd extends StandInAd {

    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * The request is ignored; any non-empty unit id loads.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        load(adUnitId, callback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        present(null);
    }
}
