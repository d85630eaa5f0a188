/*
 * Holds the app's settings and purchase state as key-value preferences read and written through
 * PrefsHelper, plus a lazily created singleton for per-instance values. Most boolean flags pair a
 * stored key with a static in-memory field: setters write both, and getters read the store with
 * that field as the fallback when the key is absent. checkSubsOrder queries BillingManager and
 * feeds the result back into the weekly-subscription flag, a stored product-to-order map and a
 * one-time revenue event. Storage paths are computed once at class load from PathUtils.
 */
package com.solrenia.seach.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.blankj.utilcode.util.PathUtils;
import com.solrenia.seach.App;
import com.solrenia.seach.activity.TryActivity;
import com.solrenia.seach.util.CurrencyRate;
import com.solrenia.seach.util.EventTracker;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import billing.BillingManager;
import billing.PurchaseListener;

import prefs.PrefsHelper;

public class ControllerModel {
    public static final String RepairSize = "RepairSize";
    public static final String RepairProgress = "RepairProgress";
    public static final String firstRating = "firstRating";
    public static final String showGuide = "showGuide";
    public static final String scanSize = "scanSize";
    public static final String updateRepair = "updateRepair";
    public static final String subsWeeklyString = "subs_weekly_string";
    public static final String subsWeeklyLong = "subs_weekly_long";
    public static final String recycleNumKey = "recycleNumKey";
    /**
     * Fixed epoch-millisecond instant that isReviewTime compares against the current time.
     */
    private static final long ReviewTime = 1688270400000L;
    public static final String InappVideoKey = "INAPPVideo";
    public static final String InappPicKey = "INAPPPic";
    public static final String Subs = "SUBS";
    private static final String currencyCode = "currencyCode";
    public static final String isSetNotify = "isSetNotify";
    public static final String successKnow = "successKnow";
    public static final String adClickCount = "adClickCount";
    public static final String adTimeMillis = "adTimeMillis";
    public static final String isUpload = "isUpload";
    public static final String videoType = "video";
    public static final String photoType = "photo";
    public static final String documentType = "document";
    public static final String position = "position";
    public static final String endTime = "endTime";
    public static final String openPur = "openPur";
    public static final String refundPur = "refundPur";

    public static final String clickMark = "clickMark";

    /**
     * Double-checked lazy creation: the outer null test skips the lock on later calls, and the
     * inner test under the class lock stops two threads that both saw null from each building an
     * instance. The constructor is private, so this is the only way to get one.
     */
    public static ControllerModel getInstance() {
        if (mSingleton == null) {
            synchronized (ControllerModel.class) {
                if (mSingleton == null) {
                    mSingleton = new ControllerModel();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Opens the Play Store subscription-management page for skuId and this app's package;
     * setPackage limits the VIEW intent to the Play Store app, so other apps that handle the link
     * are not offered.
     */
    public static void Unsubscribe(Context context, String skuId) {
        String url = "https://play.google.com/store/account/subscriptions?sku=" + skuId + "&package=" + context.getPackageName();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        context.startActivity(intent);
    }

    /**
     * Returns the total last written by saveMediaSize, or 0 when nothing was saved.
     */
    public static long getMediaSize() {
        return PrefsHelper.get(scanSize, 0L);
    }

    /**
     * Notifications default to on when the setting was never stored.
     */
    public static boolean getSetNotify() {
        return PrefsHelper.get(isSetNotify, true);
    }

    /**
     * Before any stored value exists, the result is whatever setInAppData last set in this
     * process, starting from false.
     */
    public static boolean isInAppData() {
        return PrefsHelper.get(inAppSKUDataKey, isInAppData);
    }

    /**
     * Reads only the in-memory flag, which starts as true on each process start.
     */
    public static boolean isIsStop() {
        return Stop;
    }

    public static boolean isRating() {
        return PrefsHelper.get(firstRating, false);
    }

    public static boolean isRecFold() {
        return PrefsHelper.get(inAppRecFoldKey, isRecFold);
    }

    public static boolean isRecFree() {
        return PrefsHelper.get(subsRecFreeKey, isRecFree);
    }

    /**
     * True only while the clock is before ReviewTime; after that instant it stays false.
     */
    public static boolean isReviewTime() {
        return System.currentTimeMillis() < (ReviewTime);
    }

    /**
     * Test mode counts as subscribed, so this is true when either flag is set, even with no weekly
     * purchase.
     */
    public static boolean isSubs() {
        return isSubsWeekly() ||  isTest();
    }

    /**
     * True only when both the weekly-subscription flag and the in-app data flag are set;
     * isSubsOrInApp gives the same result.
     */
    public static boolean isSubsAndInAppDate() {
        if (!isSubsWeekly() ) {
            return false;
        } else {
            return isInAppData();
        }
    }

    /**
     * Returns the weekly flag and, when it is false, also starts TryActivity as a side effect.
     */
    public static boolean isSubsAndOpen(Context mContext, boolean isSubs) {
        boolean subsWeekly = isSubsWeekly();
        if (!subsWeekly) {
            TryActivity.start(mContext);
        }
        return subsWeekly;
    }

    public static boolean isSubsAndOpenIt(Context mContext) {
        return isSubsAndOpen(mContext, true);
    }

    public static boolean isSubsOrInApp() {
        if (!isSubsWeekly() ) {
            return false;
        } else {
            return isInAppData();
        }
    }

    /**
     * Stored under "3_free_weekly_pay_key"; the static field supplies the default when nothing was
     * stored.
     */
    public static boolean isSubsWeekly() {
        return PrefsHelper.get(subsSKUSWeeklyKey, isSubsWeekly);
    }

    public static boolean isTest() {
        return PrefsHelper.get(testModel, false);
    }

    /**
     * Persists the running total built up by setMediaSize calls; call it after accumulating, since
     * it is the only writer of the scanSize key in this class.
     */
    public static void saveMediaSize() {
        PrefsHelper.put(ControllerModel.scanSize, mediaSize);
    }

    /**
     * Writes the store and the fallback field together so both agree; setRecFold, setRecFree and
     * setSubsWeekly follow the same pattern.
     */
    public static void setInAppData(boolean inAppData) {
        PrefsHelper.put(inAppSKUDataKey, inAppData);
        isInAppData = inAppData;
    }

    /**
     * Adds to the running total rather than replacing it: setMediaSize(100) followed by
     * setMediaSize(50) grows mediaSize by 150. Nothing is stored until saveMediaSize runs.
     */
    public static void setMediaSize(long size) {
        mediaSize += size;
    }

    public static void setRating(boolean rating) {
        PrefsHelper.put(firstRating, rating);
    }

    public static void setRecFold(boolean recFold) {
        PrefsHelper.put(inAppRecFoldKey, recFold);
        isRecFold = recFold;
    }

    public static void setRecFree(boolean recFold) {
        PrefsHelper.put(subsRecFreeKey, recFold);
        isRecFree = recFold;
    }

    public static void setSetNotify(boolean isSetNotify) {
        PrefsHelper.put(ControllerModel.isSetNotify, isSetNotify);
    }

    /**
     * Only changes the in-memory flag; it does not survive a restart.
     */
    public static void setStop(boolean stop) {
        Stop = stop;
    }

    public static void setSubsWeekly(boolean subsWeekly) {
        PrefsHelper.put(subsSKUSWeeklyKey, subsWeekly);
        isSubsWeekly = subsWeekly;
    }

    public static void setTest(boolean test) {
        PrefsHelper.put(testModel, test);
    }


    public void checkInAppOrder(Activity activity) {
        BillingManager.getInstance().queryInAppPurchases(activity, new PurchaseListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess(@NonNull List<Purchase> purchases) {
                HashMap<String, Object> _oderId = new HashMap<>();
                if (purchases.size() > 0) {
                    for (Purchase purchase : purchases) {
                        List<String> skus = purchase.getProducts();
                        String orderId = purchase.getOrderId();
                        int purchaseStateCompat1 = purchase.getPurchaseState();

                        for (String sku : skus) {
                            _oderId.put(sku, orderId);
                        }
                    }
                }
            }
        }) ;
    }

    /**
     * Syncs the weekly-subscription flag with Play Billing. A failed query or an empty purchase
     * list clears the flag unless test mode is on, so test mode keeps its forced subscribed state.
     */
    public void checkSubsOrder(Activity activity) {
        BillingManager.getInstance().querySubsPurchases(activity, new PurchaseListener() {
            @Override
            public void onFailed() {
                if (!isTest()) {
                    setSubsWeekly(false);
                }
            }

            @Override
            public void onSuccess(@NonNull List<Purchase> purchases) {
                // Maps each product id to its order id; when several purchases carry the same
                // product, the last one wins.
                HashMap<String, Object> _oderId = new HashMap<>();
                if (purchases.size() > 0) {
                    for (Purchase purchase : purchases) {
                        List<String> skus = purchase.getProducts();
                        String orderId = purchase.getOrderId();
                        int purchaseStateCompat1 = purchase.getPurchaseState();

                        for (String sku : skus) {
                            switch (sku) {
                                case ControllerModel.subsSKUSWeekly -> {
                                    // Only the PURCHASED state counts, so a pending purchase sets
                                    // the flag to false.
                                    setSubsWeekly(purchaseStateCompat1 == Purchase.PurchaseState.PURCHASED);
                                    long time=   ControllerModel.getInstance().getSubsSKUSWeeklyTime();
                                    // Fires only when a start time was recorded (above 0) and at
                                    // least 302,400,000 ms, that is 3.5 days, have passed. Storing
                                    // -1 makes the time > 0 test fail on later checks, so the
                                    // event is not sent again.
                                    if (time>0 && System.currentTimeMillis() - time >= 302400000L){
                                        ControllerModel.getInstance().setSubsSKUSWeeklyTime(-1);

                                        String currencyCode = ControllerModel.getInstance().getCurrencyCode();
                                        double rate = CurrencyRate.getRate(currencyCode);
                                        // A rate above -1 means a conversion exists: the currency
                                        // is reported as USD and the price is divided by the rate.
                                        // At -1 or below, the stored currency is kept and the
                                        // divisor is 1.
                                        if (!(rate <= -1)) {
                                            currencyCode = "USD";
                                        }
                                        long inAppPriceLong = ControllerModel.getInstance().getInAppPriceLong(ControllerModel.subsWeeklyLong) ;
                                        Bundle _bundle = new Bundle();
                                        //传递属性
                                        _bundle.putString("sku", ControllerModel.subsSKUSWeekly);
                                        //币种
                                        _bundle.putString("currency", currencyCode);
                                        // Example: 23,490,000 micros become 23.49 in formatValue;
                                        // with a rate of 2.0 the logged value is 11.745 and
                                        // exchange_rate is 2.0.
                                        _bundle.putDouble("value", ControllerModel.formatValue((double) inAppPriceLong) / (rate <= -1 ? 1 : rate));
                                        _bundle.putDouble("exchange_rate", rate <= -1 ? 1 : rate);
                                        _bundle.putDouble("Similarity_value", ControllerModel.formatValue((double) inAppPriceLong) / (rate <= -1 ? 1 : rate));
                                        EventTracker.logEventWithBundle(App.getContext(), "LTV_Revenue", _bundle);
                                    }
                                }
                            }
                            _oderId.put(sku, orderId);
                        }
                    }
                    // The map is written only when at least one purchase came back; an empty
                    // result leaves the earlier "_orderId" entry in place.
                    PrefsHelper.put("_orderId", _oderId);
                } else {
                    if (!isTest()) {
                        setSubsWeekly(false);
                    }
                }
            }
        });
    }


    /**
     * Converts Play Billing micro-units to whole currency units by dividing by 1,000,000, so
     * 23,490,000 becomes 23.49; the BigDecimal round-trip applies no rounding.
     */
    private static double formatValue(double value) {
        BigDecimal bigDecimal = new BigDecimal(value / 1000000);
        return bigDecimal.doubleValue();
    }


    public List<AdsShieldCountry.Data> getAdsShieldBean() {
        return adsShieldBean;
    }

    public String getApkName() {
        return apkName;
    }

    /**
     * Falls back to "USD" when no currency code was stored.
     */
    public String getCurrencyCode() {
        return PrefsHelper.get(currencyCode, "USD");
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Price in micro-units, for use with formatValue; defaults to 23,490,000 when absent.
     */
    public long getInAppPriceLong(String SKU) {
        return PrefsHelper.get(SKU, 23490000L);
    }

    /**
     * Defaults to "$59.99". The price getters and setters use the SKU string itself as the
     * preference key, so a long price and a string price need different keys, such as
     * subsWeeklyLong and subsWeeklyString.
     */
    public String getInAppPriceString(String SKU) {
        return PrefsHelper.get(SKU, "$59.99");
    }

    public long getSubsFreeTime() {
        return PrefsHelper.get(subsSKUSFreeTime, 0L);
    }

    public long getSubsSKUSWeeklyTime() {
        return PrefsHelper.get(subsSKUSWeeklyTime, 0L);
    }


    /**
     * A currency's rate is stored under its code plus "code", for example "EURcode"; -1.0 means no
     * rate has been saved.
     */
    public double isCurrentRate(String currencyCode) {
        return PrefsHelper.get(currencyCode + "code", -1.0);
    }

    public void setAdsShieldBean(List<AdsShieldCountry.Data> adsShieldBean) {
        this.adsShieldBean = adsShieldBean;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setCurrencyCode(String currencyCode) {
        PrefsHelper.put(ControllerModel.currencyCode, currencyCode);
    }

    public void setCurrentRate(String currencyCode, double code) {
        PrefsHelper.put(currencyCode + "code", code);
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInAppPriceLong(String SKU, long price) {
        PrefsHelper.put(SKU, price);
    }

    public void setInAppPriceString(String SKU, String price) {
        PrefsHelper.put(SKU, price);
    }

    public void setSubsFreeTime(long subsFreeTime) {
        PrefsHelper.put(subsSKUSFreeTime, subsFreeTime);
    }

    /**
     * Stores the start time that checkSubsOrder compares with now; -1 marks the revenue event as
     * already sent.
     */
    public void setSubsSKUSWeeklyTime(long subsSKUSWeekly7Time) {
        PrefsHelper.put(subsSKUSWeeklyTime, subsSKUSWeekly7Time);
    }

    public static final String subsSKUSWeeklyTime = "subsSKUSWeeklyTime" ;


    public static final String inAppSKUData = "restore_data";
    public static final String subsSKUSWeekly = "3_free_weekly_pay";
    public static final String subsRecFree = "restore_data_price";
    /**
     * These derived keys resolve to "restore_data_Key" and "3_free_weekly_pay_key".
     */
    public static final String inAppSKUDataKey = inAppSKUData + "_Key";
    public static final String subsSKUSWeeklyKey = subsSKUSWeekly + "_key";
    public static final String subsRecFreeKey = "subs_Rec_Free_Key";
    public final static String subsSKUSFreePrice = "subsSKUSFreePrice";
    public static final String inAppSKUDataString = "in_app_data_string";
    public static final String inAppSKUDataLong = "in_app_data_long";
    public static final String inAppRecFold = "restore_data_discount";
    public static final String inAppRecFoldKey = "inApp_Rec_Fold_Key";
    /**
     * 1 KB, that is 1,024 bytes.
     */
    public static final int scanFileMinSize = 1 * 1024;

    public static final String subsSKUSFreeTime = "subsSKUSFreeTime";


    /**
     * These paths are resolved once, when the class loads, from PathUtils' external storage
     * locations.
     */
    public static final String systemCameraPath = PathUtils.getExternalDcimPath()+ "/Camera";

    public static final String systemScreenshotPath = PathUtils.getExternalPicturesPath()+ "/Screenshots";



    public static final String fileTrashPath = PathUtils.getExternalDcimPath()+ "/FileTrash";

    public static final String fileRemovePath = PathUtils.getExternalDcimPath()+ "/FileRemove";

     public static String startScanFile = PathUtils.getExternalStoragePath();

    public static String recoverPath = PathUtils.getExternalDcimPath() + "/DigDeepRecovery";


    public  static int sizeKbGpve  = 10;


    /**
     * These in-memory fields act as defaults for the matching preference reads and are updated by
     * the setters; they return to these values on each process start.
     */
    private static boolean isInAppData = false;            //设置内购数据
    private static boolean inAppVideo = false;            //设置内购视频
    private static boolean isSubsAnnual = false;            //设置订阅数据
    private static boolean isSubsFree = false;              //设置订阅免费
    private static boolean isSubsWeekly = false;           //设置订阅数据

    private static boolean isRecFold = true;            //设置内购数据
    private static boolean isRecFree = true;              //设置订阅免费

    public static String toSamsungPackage = "com.game.bluewhale.recycle.bin";     //三星UI包名
    public static String toGpPackage = "com.game.bluewhale.restore.app";

    private List<AdsShieldCountry.Data> adsShieldBean;
    public static String adsTotalValue = "adsTotalValue";
    public static String adsTotalValue002 = "adsTotalValue002";
    public static String adsTotalValue003 = "adsTotalValue003";
    public static String adsTotalValue004 = "adsTotalValue004";
    public static String adsTotalValue005 = "adsTotalValue005";

    public static String adDayValue = "adDayValue";
    public static String adDayValueTime = "adDayValueTime";
    private static String testModel = "testModel";
    /**
     * Not persisted; setStop and isIsStop are its only accessors in this class.
     */
    private static boolean Stop = true;

    public static String selectall = "_selectall";
    public static String selectdate = "_selectdate";
    public String derivativeUrl = "https://play.google.com/store/apps/details?id=com.game.recycle.bin.restore.data";
    private String apkName;
    private String iconUrl;
    private ControllerModel() {

    }

    private static ControllerModel mSingleton;


    /**
     * This instance field reads the static recoverFilePatch declared below. It works because
     * static fields are set at class load, before any instance exists, giving the DCIM path plus
     * "/DigDeepRecovery".
     */
    public File recoverFile = new File(PathUtils.getExternalDcimPath()+"/", recoverFilePatch);
    public static String recoverFilePatch = "DigDeepRecovery";
    /**
     * Running total that setMediaSize adds to and saveMediaSize writes out.
     */
    public static long mediaSize = 0;
}
