/*
 * Loads, caches and shows native, interstitial, rewarded and app-open ads through the Mobile Ads
 * SDK, checking user-messaging consent before each request. Unit ids come from resolveAdsBean,
 * which prefers the JSON stored under "ad_data"; loaded interstitial and rewarded ads sit in maps
 * keyed by placement key, and a failed interstitial load walks on to fallback keys key_1 and
 * key_2. getInstance creates the single shared instance and the shared requestBuilder, so it must
 * run before any load. Lifecycle callbacks track the foreground activity, clicks are capped per
 * day-long window, and every paid event feeds reportAdRevenue, which accumulates revenue in
 * preferences and fires threshold events.
 */
package com.solrenia.seach.util.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.JsonSyntaxException;
import com.solrenia.seach.App;
import com.solrenia.seach.R;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.ads.bean.AdsBaseBean;
import com.solrenia.seach.model.ads.bean.AdsBean;
import com.solrenia.seach.util.AdsUtils;
import com.solrenia.seach.util.EventTracker;

import timing.TimeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import adsconfig.AdsPlacement;

import adsconfig.RevenueTracker;

import prefs.PrefsHelper;

/**
 * Acts both as activity-lifecycle callback, registered on the App in the constructor, and as
 * process-lifecycle observer, so one object follows which activity is in front.
 */
public class AdMobManager extends AdListener implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Set once under the class lock in getInstance; later calls reuse it and only swap
     * currentActivity.
     */
    public static AdMobManager instance;
    /**
     * Created together with instance; every load builds its AdRequest from this one builder, so a
     * load before getInstance has run finds it null.
     */
    public static AdRequest.Builder requestBuilder;
    public static final String LOG_TAG = "myAdMobManager";
    /**
     * Type codes drive the switch in resolveAdsBean and are compared with AdsBean.getAdType in
     * retryNextAd.
     */
    public static final int TYPE_NATIVE = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_OPEN = 3;
    public static final int TYPE_REWARDED = 4;
    /**
     * Extra bundle key carrying the total rounded to two decimals in each threshold revenue event.
     */
    public static final String SIMILARITY_VALUE_KEY = "Similarity_value";

    public Context appContext;
    public Activity currentActivity;
    /**
     * Updated on every start and resume and cleared only when that same activity is destroyed;
     * showAppOpen presents on it and reportAdRevenue logs with it.
     */
    public Activity resumedActivity;
    /**
     * Holds at most one loaded app-open ad; set on load success and cleared after it is dismissed.
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback;
    /**
     * Time of the last app-open load success from TimeUtils; isWithinHours measures the ad's age
     * from it, and with 0 the elapsed time is the whole clock value, so any window of a few hours
     * is exceeded.
     */
    public long lastOpenAdMillis = 0;
    /**
     * Static flag set when the app-open ad is shown and cleared on dismiss, so showAppOpen won't
     * present a second one over it.
     */
    public static boolean openAdShowing = false;


    /**
     * Clicks in the current window, loaded from preferences by the constructor and written back
     * after each increment; once it reaches maxAdClicks canShowAds returns false.
     */
    public static int adClickCount;
    public final int maxAdClicks = 5;

    /**
     * Picks the ad unit for a placement from the JSON in preferences key "ad_data", falling back
     * to new AdsBean(adId, adName, type) when that JSON is absent, throws JsonSyntaxException,
     * parses to null, or has no entries of the type. Matching is by substring, so a configured
     * name such as "home_insert_1" matches adName "home_insert". If a list has entries but none
     * match, null is returned, as it is for an unknown type.
     */
    public AdsBean resolveAdsBean(String adId, String adName, int type) {
        AdsBean adsBean;

        String adsDataJson = (String) PrefsHelper.get("ad_data");

        if (adsDataJson != null) {
            try {
                AdsBaseBean adsBaseBean = fromJson(adsDataJson, AdsBaseBean.class);
                // Starts null so a non-empty list with no matching name yields null instead of the
                // fallback bean.
                adsBean = null;

                switch (type) {
                    case TYPE_NATIVE: {
                        if (adsBaseBean == null || adsBaseBean.getAd_native().isEmpty()) {
                            adsBean = new AdsBean(adId, adName, type);
                            break;
                        }
                        // First match wins; the inner break leaves only the loop and the outer
                        // break ends the case.
                        for (AdsBaseBean.Ad_native adNative : adsBaseBean.getAd_native()) {
                            if (adNative.getName().contains(adName)) {
                                adsBean = new AdsBean(adNative.getId(), adNative.getName(), adNative.getStyle());
                                break;
                            }
                        }
                        break;
                    }

                    case TYPE_INTERSTITIAL: {
                        if (adsBaseBean == null || adsBaseBean.getAd_insert().isEmpty()) {
                            adsBean = new AdsBean(adId, adName, type);
                            break;
                        }

                        for (AdsBaseBean.Ad_insert adInsert : adsBaseBean.getAd_insert()) {
                            if (adInsert.getName().contains(adName)) {
                                adsBean = new AdsBean(adInsert.getId(), adInsert.getName(), adInsert.getStyle());
                                break;
                            }
                        }
                        break;
                    }

                    case TYPE_OPEN: {
                        if (adsBaseBean == null || adsBaseBean.getAd_open().isEmpty()) {
                            adsBean = new AdsBean(adId, adName, type);
                            break;
                        }

                        // No name is compared here: the first open entry is used whatever adName
                        // is.
                        AdsBaseBean.Ad_open adOpen = adsBaseBean.getAd_open().get(0);
                        adsBean = new AdsBean(adOpen.getId(), adOpen.getName(), adOpen.getStyle());
                        break;
                    }

                    case TYPE_REWARDED: {

                        if (adsBaseBean == null || adsBaseBean.getAd_rewarded().isEmpty()) {
                            adsBean = new AdsBean(adId, adName, type);
                            break;
                        }

                        // 取最后一个名称匹配的激励广告位
                        for (AdsBaseBean.Ad_rewarded adRewarded : adsBaseBean.getAd_rewarded()) {
                            if (adRewarded.getName().contains(adName)) {
                                adsBean = new AdsBean(adRewarded.getId(), adRewarded.getName(), adRewarded.getStyle());
                            }
                        }
                        break;
                    }

                    default:
                        return null;

                }
            } catch (JsonSyntaxException e) {
                // A malformed stored string is treated the same as having no stored config.
                adsBean = new AdsBean(adId, adName, type);
            }
        } else {
            adsBean = new AdsBean(adId, adName, type);
        }

        return adsBean;
    }



    /**
     * Returns the cached rewarded ad for the key, or starts a load and returns null, so a caller
     * that gets null has to ask again later. After showRewarded stores null under the key, this
     * lands on the load path too.
     */
    public RewardedAd getRewardedAd(Activity activity, AdsBean adsBean) {
        RewardedAd rewardedAd = rewardedAds.get(adsBean.getAdKey());

        if (rewardedAd != null) {
            LogUtils.dTag(LOG_TAG, "Get rewardedAd id: " + adsBean.getAdKey());
            return rewardedAd;
        }

        loadRewardedAd(activity, adsBean);

        return null;
    }

    /**
     * Null JSON short-circuits to null without calling GsonUtils.
     */
    public static <T> T fromJson(String json, Class<T> cla) {
        return json != null ? GsonUtils.fromJson(json, cla) : null;
    }

    /**
     * Restores the click count and keeps a day-long window: the first run records the window
     * start, and once more than 86,400,000 ms (24 × 60 × 60 × 1000) have passed since that stored
     * start, the start moves to now and the count resets to 0. Clicks inside the window don't move
     * the start, so the cap covers a day from the window start, not from the last click.
     */
    public AdMobManager(Context context) {
        this.appContext = context;

        App.getInstance().registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        adClickCount = PrefsHelper.get(ControllerModel.adClickCount, 0);

        long clickTimeMillis = PrefsHelper.get(ControllerModel.adTimeMillis, 0L);

        LogUtils.dTag(LOG_TAG, "adClickCount: " + adClickCount);

        if (clickTimeMillis == 0) {
            PrefsHelper.put(ControllerModel.adTimeMillis, System.currentTimeMillis());
        } else {
            // Example: start stored at T, constructor runs at T + 25 h → reset; at T + 23 h →
            // count kept, even if it is already 5.
            if (System.currentTimeMillis() - clickTimeMillis > 24 * 60 * 60 * 1000) {
                PrefsHelper.put(ControllerModel.adTimeMillis, System.currentTimeMillis());
                adClickCount = 0;
                PrefsHelper.put(ControllerModel.adClickCount, 0);
            }
        }
    }

    /**
     * Double-checked creation under the class lock; every call, first or later, points
     * currentActivity at the given activity, and a new instance also takes that activity as
     * appContext.
     */
    public static AdMobManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (AdMobManager.class) {
                if (instance == null) {
                    instance = new AdMobManager(activity);
                    instance.currentActivity = activity;
                    requestBuilder = new AdRequest.Builder();
                }
            }
        } else {
            instance.currentActivity = activity;
        }

        return instance;
    }

    /**
     * Callback for showInterstitial; dismissal passes the ad that was shown, and
     * onInterstitialShown may be left as the empty default.
     */
    public static interface InterstitialCallback {
        void onInterstitialDismissed(InterstitialAd interstitialAd);

        default void onInterstitialShown() {
        }
    }

    /**
     * onRewardEarned comes from the SDK's reward listener; onRewardedDismissed runs after the
     * cache slot is cleared and a reload requested.
     */
    public static interface RewardCallback {
        void onRewardEarned();

        default void onRewardedDismissed() {
        }
    }

    public static interface OpenAdCallback {
        void onOpenAdDismissed();
    }

    /**
     * Tag marking the no-ads placeholder inside a TemplateView; the inflate methods add at most
     * one such view and clearNativeView removes it.
     */
    public final String viewTagKey = "viewTag";

    /**
     * Fills a TemplateView with a native ad. After the consent check it adds the large no-ads
     * placeholder first, so when canShowAds is false the placeholder stays visible. On load the
     * placeholder is removed and the ad is styled and bound; a failed load goes to retryNextAd,
     * which reloads only interstitials.
     */
    public void loadNativeAdTemplate(Activity activity, TemplateView templateView, AdsBean adsBean, String clickName) {
        // 检查是否可以请求广告
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        if (!consentInformation.canRequestAds()) {
            return;
        }

        LogUtils.dTag(LOG_TAG, "Native request id: " + adsBean.getAdKey());

        // Runs before canShowAds so the placeholder appears even when ads are turned off.
        inflateNoAdsView(activity, templateView);

        if (!canShowAds()) {
            return;
        }

        AdLoader.Builder builder;

        // At the click cap the unit id held in testRewardedAdUnitId is requested instead of the
        // configured one.
        if (adClickCount >= maxAdClicks) {
            builder = new AdLoader.Builder(activity, testRewardedAdUnitId);
        } else {
            builder = new AdLoader.Builder(activity, adsBean.getAdId());
        }

        NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener = nativeAd -> {
            ColorDrawable colorDrawable = new ColorDrawable(0xFF394F82);
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                    .withMainBackgroundColor(colorDrawable)
                    .build();

            if (templateView != null) {
                // Removing the placeholder before binding keeps it from sitting on top of the ad.
                clearNativeView(templateView);

                templateView.setStyles(styles);
                templateView.setNativeAd(nativeAd);
            }

            // Paid events from this ad are reported as NATIVE_TYPE through onPaidEvent.
            nativeAd.setOnPaidEventListener(AdMobManager.this::onPaidEvent);
        };
        builder.forNativeAd(onNativeAdLoadedListener);

        AdListener adListener = new AdListener() {

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Each click counts toward the window cap and is persisted at once, so it survives
                // restarts until the window resets.
                adClickCount++;
                PrefsHelper.put(ControllerModel.adClickCount, adClickCount);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                LogUtils.wTag(LOG_TAG, "Native Ad Failed To Load: " + adsBean.getAdKey(), loadAdError.getMessage());
                retryNextAd(adsBean, activity);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // The impression, not the load, records the adShow event with the caller's
                // clickName.
                EventTracker.logEventWithParam(appContext, EventTracker.adShow, EventTracker.adNative, clickName);
                LogUtils.wTag(LOG_TAG, "NativeAd impression: " + adsBean.getAdKey());
                LogUtils.log(Log.WARN, "11111111111111111111111", "NativeAd id" + adsBean.getAdId());
            }
        };
        builder.withAdListener(adListener);

        AdLoader adLoader = builder.build();
        // Builds a fresh AdRequest from the shared builder.
        adLoader.loadAd(requestBuilder.build());
    }

    /**
     * Lighter variant with no placeholder, no styling and no null check on templateView, which
     * must be non-null when the ad arrives; clicks, failures and impressions are handled as in
     * loadNativeAdTemplate.
     */
    public void loadNativeAd(Activity activity, AdsBean adsBean, TemplateView templateView, String clickName) {
        // 检查是否可以请求广告
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        if (!consentInformation.canRequestAds()) {
            return;
        }

        if (!canShowAds()) {
            return;
        }

        AdLoader.Builder builder;

        if (adClickCount >= maxAdClicks) {
            builder = new AdLoader.Builder(activity, testRewardedAdUnitId);
        } else {
            builder = new AdLoader.Builder(activity, adsBean.getAdId());
        }

        NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener = nativeAd -> {
            templateView.setNativeAd(nativeAd);
            LogUtils.wTag(LOG_TAG, "NativeAd impression: " + nativeAd);
            nativeAd.setOnPaidEventListener(AdMobManager.this::onPaidEvent);
        };
        builder.forNativeAd(onNativeAdLoadedListener);

        AdListener adListener = new AdListener() {

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adClickCount++;
                PrefsHelper.put(ControllerModel.adClickCount, adClickCount);
            }


            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                LogUtils.eTag(LOG_TAG, "onAdFailedToLoad：" + adsBean.getAdKey());
                retryNextAd(adsBean, activity);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                EventTracker.logEventWithParam(appContext, EventTracker.adShow, EventTracker.adNative, clickName);
                LogUtils.wTag(LOG_TAG, "NativeAd impression: " + adsBean.getAdKey());
                LogUtils.log(Log.WARN, "11111111111111111111111", "NativeAd id" + adsBean.getAdId());
            }
        };
        builder.withAdListener(adListener);

        AdLoader adLoader = builder.build();
        adLoader.loadAd(requestBuilder.build());
    }

    /**
     * Same flow as loadNativeAdTemplate, using the small placeholder layout.
     */
    public void loadNativeAdSmall(Activity activity, TemplateView templateView, AdsBean adsBean, String clickName) {
        // 检查是否可以请求广告
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        if (!consentInformation.canRequestAds()) {
            return;
        }

        LogUtils.dTag(LOG_TAG, "Native request id: " + adsBean.getAdKey());

        inflateNoAdsSmallView(activity, templateView);

        if (!canShowAds()) {
            return;
        }

        AdLoader.Builder builder;

        if (adClickCount >= maxAdClicks) {
            builder = new AdLoader.Builder(activity, testRewardedAdUnitId);
        } else {
            builder = new AdLoader.Builder(activity, adsBean.getAdId());
        }

        NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener = nativeAd -> {
            ColorDrawable colorDrawable = new ColorDrawable(0xFF394F82);
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                    .withMainBackgroundColor(colorDrawable)
                    .build();

            if (templateView != null) {
                clearNativeView(templateView);

                templateView.setStyles(styles);
                templateView.setNativeAd(nativeAd);
            }

            nativeAd.setOnPaidEventListener(AdMobManager.this::onPaidEvent);
        };
        builder.forNativeAd(onNativeAdLoadedListener);

        AdListener adListener = new AdListener() {

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adClickCount++;
                PrefsHelper.put(ControllerModel.adClickCount, adClickCount);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                LogUtils.wTag(LOG_TAG, "Native Ad Failed To Load: " + adsBean.getAdKey(), loadAdError.getMessage());
                retryNextAd(adsBean, activity);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                EventTracker.logEventWithParam(appContext, EventTracker.adShow, EventTracker.adNative, clickName);
                LogUtils.wTag(LOG_TAG, "NativeAd impression: " + adsBean.getAdKey());
                LogUtils.log(Log.WARN, "11111111111111111111111", "NativeAd id" + adsBean.getAdId());
            }
        };
        builder.withAdListener(adListener);

        AdLoader adLoader = builder.build();
        adLoader.loadAd(requestBuilder.build());
    }

    /**
     * Highest fallback suffix that retryNextAd tries and getInterstitialAd searches, giving three
     * keys in all: key, key_1 and key_2.
     */
    private final int maxAdLoadTimes = 2;

    // 按 key 末尾的序号加载下一个备用广告位（如 key、key_1、key_2）
    public final void retryNextAd(AdsBean adsBean, Activity activity) {
        // The last character of the key decides the step. Example: "insert" ends in a letter, so
        // the base becomes "insert_" and the index goes 0 → 1, loading "insert_1"; a failure there
        // reads '1', keeps base "insert_" and loads "insert_2"; a failure there reads '2', gets 3
        // > maxAdLoadTimes and stops. A key ending in a digit is read as an index even without an
        // underscore, so "ad1" continues with "ad2".
        String strLetter = adsBean.getAdKey().substring(adsBean.getAdKey().length() - 1, adsBean.getAdKey().length());
        boolean isNum = AdsUtils.isNumeric(strLetter);

        String adsKey;
        int currAdsTrace = 0;

        if (isNum) {
            currAdsTrace = Integer.parseInt(strLetter);
            adsKey = adsBean.getAdKey().substring(0, adsBean.getAdKey().length() - 1);
        } else {
            adsKey = adsBean.getAdKey() + "_";
        }

        int nextAdsTrace = ++currAdsTrace;

        if (nextAdsTrace > maxAdLoadTimes) return;

        // Null means no placement exists under the fallback key, which ends the chain.
        AdsBean nextAdsBean = AdsPlacement.getAdsBean(adsKey + nextAdsTrace);

        if (nextAdsBean == null) return;

        // Only interstitials are reloaded; for other types the method ends after the lookup.
        if (adsBean.getAdType() == TYPE_INTERSTITIAL) {
            loadInterstitial(activity, nextAdsBean);
        }
    }

    /**
     * True only when ads are allowed, an app-open ad is cached and it loaded less than 4 hours
     * ago; an older cached ad lets loadAppOpenAd fetch a new one.
     */
    public boolean isAdReady() {
        if (!canShowAds()) return false;
        return this.appOpenAd != null && isWithinHours(4);
    }

    public void preloadAppOpen() {
        loadAppOpenAd();
    }

    public void loadInterstitialIfAllowed(Activity activity, AdsBean adsBean) {
        if (!canShowAds()) return;
        loadInterstitial(activity, adsBean);
    }


    /**
     * Starts one independent load per bean; results land in interstitialAds as each completes, not
     * in list order.
     */
    public void loadInterstitialList(Activity activity, ArrayList<AdsBean> adsBeans) {
        if (!canShowAds()) return;
        for (AdsBean adsBean : adsBeans) {
            loadInterstitial(activity, adsBean);
        }
    }

    /**
     * Loaded interstitials by placement key, fallback keys such as key_1 included; an entry is
     * replaced by each successful load and removed on failure or after its ad is dismissed.
     */
    public final HashMap<String, InterstitialAd> interstitialAds = new HashMap<>();

    public final void loadInterstitial(Activity activity, AdsBean adsBean) {
        // 检查是否可以请求广告
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        if (!consentInformation.canRequestAds()) {
            return;
        }

        // A success overwrites any ad already cached for the key; a failure drops the old entry
        // before walking to the next fallback.
        InterstitialAd.load(activity, adsBean.getAdId(), requestBuilder.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                interstitialAds.put(adsBean.getAdKey(), interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAds.remove(adsBean.getAdKey());
                retryNextAd(adsBean, activity);
                LogUtils.dTag(LOG_TAG, "Interstitial Failed To Load: " + adsBean.getAdKey(), loadAdError.getMessage());
            }
        });
    }

    /**
     * Searches the base key, then key_1, then key_2, and returns the first cached ad. Null comes
     * back when none is cached, or when AdsPlacement has no enum for the key that held the ad.
     * Example: only "insert_2" cached → i = 0 and i = 1 miss, i = 2 hits.
     */
    public InterstitialAd getInterstitialAd(AdsBean adsBean) {
        InterstitialAd interstitialAd = null;
        AdsPlacement adsPlacement = null;

        for (int i = 0; i < maxAdLoadTimes + 1; i++) {

            if (i == 0) {
                interstitialAd = interstitialAds.get(adsBean.getAdKey());
                adsPlacement = AdsPlacement.getEnumForKey(adsBean.getAdKey());
            } else {
                interstitialAd = interstitialAds.get(adsBean.getAdKey() + "_" + i);
                adsPlacement = AdsPlacement.getEnumForKey(adsBean.getAdKey() + "_" + i);
            }

            if (interstitialAd != null)
                break;
        }

        if (interstitialAd == null || adsPlacement == null)
            return null;
        LogUtils.dTag(LOG_TAG, "Get InterstitialAd Id: " + adsPlacement.getKey());

        return interstitialAd;
    }

    public void preloadRewarded(Activity activity, AdsBean adsBean) {
        if (!canShowAds()) return;
        loadRewardedAd(activity, adsBean);
    }

    /**
     * Requests go out back to back; each result is stored under its own key.
     */
    public void loadRewardedList(Activity activity, ArrayList<AdsBean> listRewards) {
        if (!canShowAds()) return;

        for (int i = 0; i < listRewards.size(); i++) {
            loadRewardedAd(activity, listRewards.get(i));
        }
    }

    public final HashMap<String, RewardedInterstitialAd> rewardedInterstitialAds = new HashMap<>();
    public final HashMap<String, RewardedAd> rewardedAds = new HashMap<>();
    public static String testRewardedAdUnitId = "ca-app-pub-3940256099942544/2247696110";


    /**
     * No canShowAds check here: preloadRewarded and loadRewardedList apply it, while getRewardedAd
     * and the dismissal in showRewarded call this directly. Unlike interstitials, a failure only
     * drops the key and tries no fallback.
     */
    public void loadRewardedAd(Context context, AdsBean adsBean) {
        // 检查是否可以请求广告
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);
        if (!consentInformation.canRequestAds()) {
            return;
        }

        RewardedAd.load(context, adsBean.getAdId(), requestBuilder.build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                LogUtils.wTag(LOG_TAG, "RewardedAd success loaded：" + adsBean.getAdKey());
                rewardedAds.put(adsBean.getAdKey(), rewardedAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                rewardedAds.remove(adsBean.getAdKey());
                LogUtils.wTag(LOG_TAG, adsBean.getAdKey(), "RewardedAd failed to loaded：" + loadAdError.getMessage());
            }
        });
    }

    /**
     * Skips when consent forbids requests or a fresh ad is already cached. Otherwise it resolves
     * the unit for AdsPlacement.OPEN_INTERSTITIAL, where configured open entries override
     * defAdsId, and loads a portrait app-open ad with the application as context. Success stores
     * the ad and stamps lastOpenAdMillis; failure only logs and leaves any older ad in place.
     */
    public void loadAppOpenAd() {

        // 检查是否可以请求广告
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(appContext);
        if (!consentInformation.canRequestAds()) {
            return;
        }

        if (isAdReady()) {
            return;
        }

        this.appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                LogUtils.dTag(LOG_TAG, "Ad onAppOpenAdLoaded.");
                LogUtils.log(Log.WARN, "11111111111111111111111", "open id" + ad.getAdUnitId());
                AdMobManager.this.appOpenAd = ad;
                AdMobManager.this.lastOpenAdMillis = TimeUtils.currentTimeMillis();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                LogUtils.dTag(LOG_TAG, "Ad onAppOpenAdFailedToLoad." + loadAdError.getMessage());
            }
        };

        AdRequest request = requestBuilder.build();

        AdsPlacement adsPlacement = AdsPlacement.OPEN_INTERSTITIAL;
        String defAdsId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

        // The placement's type must be one of the four type codes, since the result is used
        // directly on the next line.
        AdsBean adsBean = resolveAdsBean(defAdsId, adsPlacement.getKey(), adsPlacement.getType());

        AppOpenAd.load(App.getInstance(), adsBean.getAdId(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.appOpenLoadCallback);
    }

    /**
     * Compares time elapsed since lastOpenAdMillis with numHours in milliseconds; 4 hours gives
     * 14,400,000, so an ad loaded 3 h 59 min ago counts as within and one exactly 4 h old does
     * not.
     */
    public final boolean isWithinHours(long numHours) {
        long updateTimeMillis = TimeUtils.currentTimeMillis();
        long differenceMillis = updateTimeMillis - this.lastOpenAdMillis;
        long numMillisInTimeWindow = numHours * 60 * 60 * 1000;
        return differenceMillis < numMillisInTimeWindow;
    }


    /**
     * Removes the placeholder tagged viewTag so the bound ad is not covered.
     */
    public final void clearNativeView(TemplateView adView) {
        if (adView != null) {
            View view = adView.findViewWithTag(viewTagKey);
            adView.removeView(view);
        }
    }

    /**
     * Attaches the full-screen callback that counts clicks, forwards show and dismiss to listener
     * and logs adShow on show. On dismiss the listener is told first, then the shown ad leaves the
     * cache and a reload starts.
     */
    public final void setupFullScreenCallback(Activity activity, AdsBean adsBean, InterstitialAd interstitialAd, InterstitialCallback listener, String clickName) {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adClickCount++;
                PrefsHelper.put(ControllerModel.adClickCount, adClickCount);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener != null)
                    listener.onInterstitialDismissed(interstitialAd);

                // The shown ad is dropped under whichever key cached it, the base key or a fallback.
                interstitialAds.values().remove(interstitialAd);

                // The reload always uses the bean passed in, so a fallback ad that was shown is
                // replaced by a load of that bean's placement.
                loadInterstitial(activity, adsBean);
                super.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdShowedFullScreenContent() {

                LogUtils.dTag("11111111111111111111111", "insert id" + adsBean.getAdId());

                super.onAdShowedFullScreenContent();

                if (listener != null)
                    listener.onInterstitialShown();

                EventTracker.logEventWithParam(appContext, EventTracker.adShow, EventTracker.adInterstitial, clickName);
            }
        });
    }

    /**
     * Returns true only when ads are allowed and an ad was passed; the callback and paid listener
     * are attached before show so no event is missed. On false nothing is shown and listener is
     * never called, so the caller has to continue its own flow.
     */
    public boolean showInterstitial(Activity activity, AdsBean adsBean, InterstitialAd adMobInterstitial, InterstitialCallback listener, String clickName) {
        if (!canShowAds()) {
            return false;
        }

        if (adMobInterstitial != null) {
            setupFullScreenCallback(activity, adsBean, adMobInterstitial, listener, clickName);
            adMobInterstitial.setOnPaidEventListener(AdMobManager.this::reportInterstitialRevenue);
            adMobInterstitial.show(activity);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the cached app-open ad when none is already showing and isAdReady holds; otherwise it
     * requests a load for a later call. On dismiss the ad is cleared, the flag reset and a new
     * load started before the listener and the adShow event run. A failure to show only logs, so
     * the ad stays cached and the listener is not called.
     */
    public void showAppOpen(OpenAdCallback listener, String clickName) {
        if (!openAdShowing && isAdReady()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            openAdShowing = false;

                            loadAppOpenAd();

                            if (listener != null) {
                                listener.onOpenAdDismissed();
                            }

                            EventTracker.logEventWithParam(appContext, EventTracker.adShow, EventTracker.adOpen, clickName);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            LogUtils.dTag(LOG_TAG, "OpenAd failed to show: " + adError.getMessage());
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            openAdShowing = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.setOnPaidEventListener(AdMobManager.this::reportOpenRevenue);
            // resumedActivity must be non-null here; it is the last started or resumed activity.
            appOpenAd.show(resumedActivity);
        } else {
            LogUtils.dTag(LOG_TAG, "OpenAd can not show ad.");
            loadAppOpenAd();
        }
    }

    /**
     * Does nothing for a null ad. On dismissal the key maps to null and a reload starts, so
     * getRewardedAd returns null until the new ad arrives; the earned-reward callback comes from
     * the listener passed to show, separately from dismissal.
     */
    public void showRewarded(Activity activity, RewardedAd rewardedAd, AdsBean adsBean, RewardCallback callback, String clickName) {
        if (rewardedAd == null) return;

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAds.put(adsBean.getAdKey(), null);
                loadRewardedAd(activity, adsBean);
                if (callback != null)
                    callback.onRewardedDismissed();
            }

            @Override
            public void onAdImpression() {
                EventTracker.logEventWithParam(appContext, EventTracker.adShow, EventTracker.adRewarded, clickName);
                LogUtils.dTag("11111111111111111111111", "rewardedAd id" + adsBean.getAdId());
            }
        });
        rewardedAd.setOnPaidEventListener(AdMobManager.this::reportRewardedRevenue);
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                if (callback != null)
                    callback.onRewardEarned();
            }
        });
    }

    public void onAdsSuspended() {
    }

    /**
     * False when clicks in the window have reached maxAdClicks (5), for weekly subscribers or test
     * mode, or when AdsUtils reports ad-free; checked in that order.
     */
    public final boolean canShowAds() {
        if (adClickCount >= maxAdClicks)
            return false;

        //订阅或者测试关闭广告
        if (ControllerModel.isSubsWeekly() || ControllerModel.isTest())
            return false;

        return !AdsUtils.isAdFree();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Start and resume both record the activity, so showAppOpen has a target as soon as an
        // activity is visible.
        this.resumedActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only when the stored activity itself is destroyed.
        if (this.resumedActivity == activity) {
            this.resumedActivity = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }


    /**
     * Logs one per-impression revenue event and adds the value to RevenueTracker, then updates
     * five persisted micro-unit totals, each firing an event once it reaches its own threshold:
     * 10,000, 20,000, 30,000, 40,000 or 50,000 micros (0.01 to 0.05 currency units). A total that
     * reaches its threshold is reported in full and stored as 0; otherwise the new sum is stored.
     * Only the first total also sends ltvRevenue.
     */
    public final void reportAdRevenue(AdValue adValue, String adType) {
        long valueMicros = adValue.getValueMicros();
        String currencyCode = adValue.getCurrencyCode();
        int precisionType = adValue.getPrecisionType();

        Bundle bundle = new Bundle();
        bundle.putString("ad_format", adType);
        bundle.putDouble("value", microsToCurrency(valueMicros));
        bundle.putString("currency", currencyCode);
        bundle.putString("precisionType", String.valueOf(precisionType));
        EventTracker.logEventWithBundle(resumedActivity, EventTracker.adImpressionRevenue, bundle);

        RevenueTracker.getInstance(resumedActivity).addRevenue(valueMicros);

        long adsTotalValue = PrefsHelper.get(ControllerModel.adsTotalValue, 0L);
        long adsTotalValue002 = PrefsHelper.get(ControllerModel.adsTotalValue002, 0L);
        long adsTotalValue003 = PrefsHelper.get(ControllerModel.adsTotalValue003, 0L);
        long adsTotalValue004 = PrefsHelper.get(ControllerModel.adsTotalValue004, 0L);
        long adsTotalValue005 = PrefsHelper.get(ControllerModel.adsTotalValue005, 0L);


        // Example: all totals stored at 8,000 and valueMicros 3,000 → each becomes 11,000; only
        // the first reaches 10,000, fires with value 0.011 and Similarity_value 0.01, and restarts
        // at 0, while the others keep 11,000.
        adsTotalValue += valueMicros;
        adsTotalValue002 += valueMicros;
        adsTotalValue003 += valueMicros;
        adsTotalValue004 += valueMicros;
        adsTotalValue005 += valueMicros;


        LogUtils.dTag(LOG_TAG, "AdTotalValue" + ":" + microsToCurrency(adsTotalValue));
        LogUtils.log(Log.WARN, LOG_TAG, "AdTotalValue002" + ":" + microsToCurrency(adsTotalValue002));
        LogUtils.log(Log.WARN, LOG_TAG, "AdTotalValue003" + ":" + microsToCurrency(adsTotalValue003));
        LogUtils.log(Log.WARN, LOG_TAG, "AdTotalValue004" + ":" + microsToCurrency(adsTotalValue004));
        LogUtils.log(Log.WARN, LOG_TAG, "AdTotalValue005" + ":" + microsToCurrency(adsTotalValue005));

        if (adsTotalValue >= 10000L) {
            Bundle adRevenue = new Bundle();
            adRevenue.putDouble("value", microsToCurrency(adsTotalValue));
            adRevenue.putString("currency", currencyCode);
            adRevenue.putDouble(SIMILARITY_VALUE_KEY, microsToUnits(adsTotalValue));
            EventTracker.logEventWithBundle(resumedActivity, EventTracker.totalAdsRevenue001, adRevenue);
            EventTracker.logEventWithBundle(resumedActivity, EventTracker.ltvRevenue, adRevenue);
            PrefsHelper.put(ControllerModel.adsTotalValue, 0L);
        } else {
            PrefsHelper.put(ControllerModel.adsTotalValue, adsTotalValue);
        }

        if (adsTotalValue002 >= 20000L) {
            Bundle adRevenue = new Bundle();
            adRevenue.putDouble("value", microsToCurrency(adsTotalValue002));
            adRevenue.putString("currency", currencyCode);
            adRevenue.putDouble(SIMILARITY_VALUE_KEY, microsToUnits(adsTotalValue002));
            EventTracker.logEventWithBundle(resumedActivity, EventTracker.totalAdsRevenue002, adRevenue);
            PrefsHelper.put(ControllerModel.adsTotalValue002, 0L);
        } else {
            PrefsHelper.put(ControllerModel.adsTotalValue002, adsTotalValue002);
        }

        if (adsTotalValue003 >= 30000L) {
            Bundle adRevenue = new Bundle();
            adRevenue.putDouble("value", microsToCurrency(adsTotalValue003));
            adRevenue.putString("currency", currencyCode);
            adRevenue.putDouble(SIMILARITY_VALUE_KEY, microsToUnits(adsTotalValue003));
            EventTracker.logEventWithBundle(resumedActivity, EventTracker.totalAdsRevenue003, adRevenue);
            PrefsHelper.put(ControllerModel.adsTotalValue003, 0L);
        } else {
            PrefsHelper.put(ControllerModel.adsTotalValue003, adsTotalValue003);
        }

        if (adsTotalValue004 >= 40000L) {
            Bundle adRevenue = new Bundle();
            adRevenue.putDouble("value", microsToCurrency(adsTotalValue004));
            adRevenue.putString("currency", currencyCode);
            adRevenue.putDouble(SIMILARITY_VALUE_KEY, microsToUnits(adsTotalValue004));
            EventTracker.logEventWithBundle(resumedActivity, EventTracker.totalAdsRevenue004, adRevenue);
            PrefsHelper.put(ControllerModel.adsTotalValue004, 0L);
        } else {
            PrefsHelper.put(ControllerModel.adsTotalValue004, adsTotalValue004);
        }

        if (adsTotalValue005 >= 50000L) {
            Bundle adRevenue = new Bundle();
            adRevenue.putDouble("value", microsToCurrency(adsTotalValue005));
            adRevenue.putString("currency", currencyCode);
            adRevenue.putDouble(SIMILARITY_VALUE_KEY, microsToUnits(adsTotalValue005));
            EventTracker.logEventWithBundle(resumedActivity, EventTracker.totalAdsRevenue005, adRevenue);
            PrefsHelper.put(ControllerModel.adsTotalValue005, 0L);
        } else {
            PrefsHelper.put(ControllerModel.adsTotalValue005, adsTotalValue005);
        }
    }

    /**
     * Each paid listener sends the shared revenue path its own ad-format string.
     */
    private void reportInterstitialRevenue(AdValue adValue) {
        reportAdRevenue(adValue, "INTERSTITIAL_TYPE");
    }

    private void reportOpenRevenue(AdValue adValue) {
        reportAdRevenue(adValue, "OPEN_TYPE");
    }

    private void reportRewardedRevenue(AdValue adValue) {
        reportAdRevenue(adValue, "REWARDED_TYPE");
    }

    private void onPaidEvent(AdValue adValue) {
        reportAdRevenue(adValue, "NATIVE_TYPE");
    }

    /**
     * Inflates the placeholder on every call but adds it only when the template has no view with
     * the tag yet, so repeated loads keep a single placeholder; with a null templateView the
     * inflated view is discarded.
     */
    public final void inflateNoAdsView(Activity activity, TemplateView templateView) {
        View noAdsView = LayoutInflater.from(activity).inflate(R.layout.native_no_ads, null);
        noAdsView.setTag(viewTagKey);
        if (templateView != null) {
            if (templateView.findViewWithTag(viewTagKey) == null) {
                templateView.addView(noAdsView);
            }
        }
    }

    /**
     * Same as inflateNoAdsView with the small layout.
     */
    public final void inflateNoAdsSmallView(Activity activity, TemplateView templateView) {
        View noAdsView = LayoutInflater.from(activity).inflate(R.layout.native_no_ads_small, null);
        noAdsView.setTag(viewTagKey);
        if (templateView != null) {
            if (templateView.findViewWithTag(viewTagKey) == null) {
                templateView.addView(noAdsView);
            }
        }
    }

    /**
     * 将微单位金额除以 100 万，换算为币种单位。
     */
    public final double microsToCurrency(double originalUnit) {
        // Example: 11,000 micros → 0.011; the BigDecimal is built from the already divided double,
        // so the result equals the plain quotient.
        BigDecimal result = new BigDecimal(originalUnit / 1000000D);
        return result.doubleValue();
    }

    /**
     * 将微单位金额除以 100 万，换算为币种单位，并保留两位小数（HALF_DOWN）。
     */
    public static double microsToUnits(double originalUnit) {
        BigDecimal result = new BigDecimal(originalUnit / 1000000D);
        // Example: 11,000 micros → 0.011 → 0.01 at two places.
        result = result.setScale(2, RoundingMode.HALF_DOWN);
        return result.doubleValue();
    }
}
