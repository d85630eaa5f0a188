package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's OnPaidEventListener.
 */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
