package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Stand-in for the AdMob SDK's NativeAd. It raises no paid events.
 */
public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }
}
