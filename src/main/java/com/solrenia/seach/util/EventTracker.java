/*
 * Reports named analytics events to Firebase Analytics and mirrors each one, as a string map, to
 * c_2.s and to a LogUtils line. Each logging method builds a Bundle for Firebase and a HashMap
 * with the same entries for c_2.s. logEvent keys its single parameter by the raw event name, uses
 * AdsUtils.getTrackingValue() as the value and lets exceptions through. The three other logging
 * methods sanitize the name first and catch any Exception. All of them except logEventWithBundle
 * set the FLAVOR user property before each event, and the constants are event names for callers.
 */
package com.solrenia.seach.util;

import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import s1.c_2;

/**
 * Static helpers that send each event to Firebase Analytics and also pass the same name and
 * key/value map to c_2.s and LogUtils.
 */
public class EventTracker {


    /**
     * Every constant here is made only of letters, digits and underscores, so sanitizeEventName
     * returns it unchanged and keeps any uppercase letters.
     */
    public final static String mainClick = "Main_click";
    public final static String moreBtn = "more_btn";
    public final static String scanComplete = "scan_complete";
    public final static String ratingBtn = "rating_btn";
    public final static String mainCall = "main_call";
    public final static String mainWhatsapp = "main_whatsapp";
    public final static String mainPeople = "main_people";
    /**
     * Differs from mainSDCard only in letter case; the two strings are not equal, so they name two
     * separate events.
     */
    public final static String mainSdCard = "main_sd_card";
    public final static String subFirstVipClose = "sub_first_VIP_close";

    public final static String sub_first_3day_close = "sub_first_3day_close";
    public final static String sub_rec_free = "sub_rec_free";


    public final static String main_privacy = "main_privacy";
    public final static String main_videocompress = "main_videocompress";

    public final static String repair_speed = "repair_speed";
    public final static String repair_upload = "repair_upload";
    public final static String mainBin = "main_bin";
    public final static String subFreeSuccess = "sub_free_success";

    public final static String mainSDCard= "main_SD_card";
    public final static String mainRefund= "main_refund";
    public final static String subRestoreSuccess= "sub_restore_success";

    /**
     * The five revenue names differ only in their numeric suffix, 001 to 005; the LTV group below
     * follows the same pattern, except that its first name has no suffix.
     */
    public final static String totalAdsRevenue001 = "Total_Ads_Revenue_001";
    public final static String totalAdsRevenue002 = "Total_Ads_Revenue_002";
    public final static String totalAdsRevenue003 = "Total_Ads_Revenue_003";
    public final static String totalAdsRevenue004 = "Total_Ads_Revenue_004";
    public final static String totalAdsRevenue005 = "Total_Ads_Revenue_005";



    public final static String sub_act_try= "sub_act_try";
    public final static String referrer= "referrer";
    public final static String inAppSev= "In_App_Sev";
    public final static String adImpressionRevenue= "Ad_Impression_revenue";
    public final static String ltvRevenue= "LTV_Revenue";
    public final static String ltvRevenue002= "LTV_Revenue_002";
    public final static String ltvRevenue003= "LTV_Revenue_003";
    public final static String ltvRevenue004= "LTV_Revenue_004";
    public final static String ltvRevenue005= "LTV_Revenue_005";



    public final static String adShow= "ad_show";
    public final static String adOpen= "ad_open";
    public final static String adNative= "ad_native";
    public final static String adRewarded= "ad_rewarded";

    public final static String subPopupCancel= "sub_popup_cancel";
    public final static String subPopupTry= "sub_popup_try";
    public final static String subFirst3dayFree= "sub_first_3day_free";
    public final static String subFirst3day= "sub_first_3day";
    public final static String subFirstVip= "sub_first_VIP";
    public final static String subFirstVipFree= "sub_first_VIP_free";
    public final static String subFirstVipPaynow= "sub_first_VIP_Paynow";

    public final static String subAllSuccess= "sub_all_success";
    public final static String subSecondVipSuccess= "sub_second_vip_success";
    public final static String subFirstVipSuccess= "sub_first_vip_success";
    public final static String inAppAllSuccess= "inApp_all_success";

    public final static String inAppRecFold= "inApp_rec_fold";

    public final  static String adShowSplash = "ad_show_splash";
    public final  static String adInterstitial = "ad_interstitial";
    public final  static String adShowMain = "ad_show_main";

    public final  static String adShowScan = "ad_show_scan";
    public final  static String adShowBaseScan = "ad_show_base_scan";
    public final  static String adShowBin = "ad_show_bin";
    public final  static String adShowRestore = "ad_show_restore";
    public final  static String adShowTry= "ad_show_try";
    public final  static String adShowRepair = "ad_show_repair";

    public final  static String adShowPrivacy = "ad_show_privacy";
    public final  static String adShowPrivacyPhoto = "ad_show_privacy_photo";
    public final  static String adShowPrivacyPhotoPreview = "ad_show_privacy_photo_preview";
    public final  static String adShowPrivacyVideo = "ad_show_privacy_video";
    public final  static String adShowPrivacyVideoPreview = "ad_show_privacy_video_preview";
    public final  static String adShowPrivacyFile = "ad_show_privacy_file";
    public final  static String adShowPrivacyFilePreview = "ad_show_privacy_file_preview";

    public final  static String adShowDocumentDetail = "ad_show_document_detail";


    public final  static String pvRecoverSub = "PV_recover_sub";
    public final  static String pvRecoverSubClick = "PV_recover_sub_click";
    public final  static String pvRecoverSubSuccess = "PV_recover_sub_success";
    public final  static String pvRecoverSubFailure = "PV_recover_sub_failure";
    public final  static String pvRecoverSubClosereturn = "PV_recover_sub_closereturn";

    public final  static String pvSelectallSubClick = "PV_selectall_sub_click";
    public final  static String pvSelectallSubSuccess = "PV_selectall_sub_success";
    public final  static String pvSelectallSubFailure = "PV_selectall_sub_failure";
    public final  static String pvSelectallSubClosereturn = "PV_selectall_sub_closereturn";

    public final  static String pvPur = "PV_pur";
    public final  static String pvPurCancelreturn = "PV_pur_cancelreturn";
    public final  static String pvPurBuy = "PV_pur_buy";

    public final  static String pvVideoPurSuccess = "PV_video_pur_success";


    public final  static String mainMine= "main_mine";

    public final  static String mainDoc= "main_doc";

    public final  static String mainPhoto= "main_photo";

    public final  static String mainVideo= "main_video";

    public final  static String mainScore= "main_score";

    public final  static String mainPv= "main_PV";


    /**
     * Stores every map entry with putString, so the bundle holds only strings and a null value
     * stays null; a null map throws NullPointerException when its key set is read.
     */
    public static Bundle toBundle(Map<String, String> map) {
        Bundle bundle = new Bundle();
        for (String key : map.keySet()) {
            bundle.putString(key, map.get(key));
        }
        return bundle;
    }

    /**
     * 上报事件
     */
    public static void logEvent(Context context, String eventKey) {
        // The single bundle entry is keyed by the event name itself and holds
        // AdsUtils.getTrackingValue(). Nothing is sanitized or caught here, so an exception from
        // any step reaches the caller and skips the later steps.
        Bundle bundle = new Bundle();
        // getTrackingValue() is called separately for the bundle, the map and the log line.
        bundle.putString(eventKey, AdsUtils.getTrackingValue());
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        // The FLAVOR user property is set on every call, before the event is logged, always to the
        // same fixed value.
        instance.setUserProperty("FLAVOR", "G_GooglePlay_recovery");
        instance.logEvent(eventKey, bundle);

        // The map holds the same single entry as the bundle, for c_2.s.
        HashMap<String, String> map = new HashMap<>();
        map.put(eventKey, AdsUtils.getTrackingValue());

        c_2.s(eventKey, map);
        LogUtils.iTag("firebaseKey", eventKey, AdsUtils.getTrackingValue());
    }


    /**
     * Passes the name, the pattern [^a-zA-Z0-9_] and "_" to RegexUtils.getReplaceAll, and returns whatever it gives
     * back.
     */
    public static String sanitizeEventName(String eventName) {
        // Example: "main-page click" gives "main_page_click", because the hyphen and the space
        // each become one underscore.
        return RegexUtils.getReplaceAll(eventName, "[^a-zA-Z0-9_]", "_");
    }

    /**
     * Only the event name is sanitized. The keys in params go through unchanged. Any exception,
     * including one from a null params, is caught and handed to LogUtils.e, so callers never see a
     * failure.
     */
    public static void logEventWithBundle(Context context, String paramKey, Bundle params) {
        try {
            // In this method paramKey holds the event name, not a parameter key; the sanitized
            // value replaces it for every later use.
            paramKey = EventTracker.sanitizeEventName(paramKey);

            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
            // Unlike the other logging methods, this one sets no FLAVOR user property.
            instance.logEvent(paramKey, params);

            HashMap<String, String> map = new HashMap<>();
            // Each value is turned into text with String.valueOf, so an int 5 becomes "5" and a
            // null value becomes the text "null".
            for (String key : params.keySet()) {
                map.put(key, String.valueOf(params.get(key)));
            }
            c_2.s(paramKey, map);

            // Logged at debug level with the whole Bundle, while the other methods log at info
            // level.
            LogUtils.dTag("firebaseKey", paramKey, params);
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    /**
     * 上报事件
     *
     * @param paramValue 参数值
     */
    public static void logEventWithValue(Context context, String eventKey, String paramValue) {
        // A failure at any step stops the later ones: if Firebase throws, c_2.s and the log line
        // are skipped, and the exception only goes to LogUtils.e.
        try {
            Bundle bundle = new Bundle();
            // The sanitized name is the bundle key and the name given to Firebase, c_2.s and
            // LogUtils.iTag.
            String eventName = EventTracker.sanitizeEventName(eventKey);
            // As in logEvent, the bundle key is the event name, but the value is the caller's
            // paramValue instead of the tracking value.
            bundle.putString(eventName, paramValue);
            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
            instance.setUserProperty("FLAVOR", "G_GooglePlay_recovery");
            instance.logEvent(eventName, bundle);

            HashMap<String, String> map = new HashMap<>();
            map.put(eventName, paramValue);
            c_2.s(eventName, map);

            LogUtils.iTag("firebaseKey", eventName, paramValue);
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    /**
     * 上报事件
     *
     * @param paramKey 参数key
     * @param paramValue 参数值
     */
    public static void logEventWithParam(Context context, String eventKey, String paramKey, String paramValue) {
        // Example: eventKey "ad show", paramKey "ad-type" and value "x" are logged as the event
        // ad_show with the single parameter ad_type = x.
        try {
            Bundle bundle = new Bundle();
            // Both the event name and the parameter key are sanitized before use in the bundle, the
            // map and the event name given to Firebase.
            String eventName = EventTracker.sanitizeEventName(eventKey);
            paramKey = EventTracker.sanitizeEventName(paramKey);
            bundle.putString(paramKey, paramValue);

            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
            instance.setUserProperty("FLAVOR", "G_GooglePlay_recovery");
            instance.logEvent(eventName, bundle);

            HashMap<String, String> map = new HashMap<>();
            map.put(paramKey, paramValue);
            c_2.s(eventName, map);

            // The log tag here is the event name, whereas the other methods use "firebaseKey".
            LogUtils.iTag(eventName, paramKey, paramValue);
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }
}
