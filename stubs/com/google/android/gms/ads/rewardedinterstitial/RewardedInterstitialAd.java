package com.google.android.gms.ads.rewardedinterstitial;

/**
 * Stand-in for the AdMob SDK's RewardedInterstitialAd (only named as a cache type).
 */
public class RewardedInterstitialAd {
}
