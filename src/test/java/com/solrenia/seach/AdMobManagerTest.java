/*
 * Robolectric tests of the ad manager. They cover how slot config stored under "ad_data" resolves
 * to AdsBean values, the daily click cap, no ads for buyers, interstitial, native and app-open
 * loading and showing, and the revenue totals. Each test starts from TestSupport.freshInstall with
 * a fresh activity, and idle() drains pending work so asynchronous loads and callbacks finish
 * before the asserts.
 */
package com.solrenia.seach;

import static com.solrenia.seach.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.ads.bean.AdsBean;
import com.solrenia.seach.util.ads.AdMobManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import adsconfig.RevenueTracker;
import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class AdMobManagerTest {
    /**
     * Three ad types with named slots; the native and rewarded lists each hold a base name and a
     * "_1" variant, which lets the resolution test tell their rules apart.
     */
    private static final String CONFIG = "{"
            + "\"ad_native\":[{\"id\":\"n1\",\"name\":\"home_native\",\"style\":1},{\"id\":\"n2\",\"name\":\"home_native_1\",\"style\":1}],"
            + "\"ad_rewarded\":[{\"id\":\"r1\",\"name\":\"rewarded_restore\",\"style\":4},{\"id\":\"r2\",\"name\":\"rewarded_restore_1\",\"style\":4}],"
            + "\"ad_open\":[{\"id\":\"o1\",\"name\":\"splash\",\"style\":3}]}";

    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.freshInstall();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AdMobManager manager() {
        return AdMobManager.getInstance(activity);
    }

    private static void assertBean(String id, String name, int type, AdsBean bean) {
        assertEquals(id, bean.getAdId());
        assertEquals(name, bean.getAdKey());
        assertEquals(type, bean.getAdType());
    }

    @Test
    public void configResolvesEachTypeByItsRule() {
        PrefsHelper.put("ad_data", CONFIG);
        AdMobManager ads = manager();

        // Native picks the entry whose name equals the requested one, so "home_native" gives n1.
        assertBean("n1", "home_native", 1, ads.resolveAdsBean("def", "home_native", AdMobManager.TYPE_NATIVE));
        // Rewarded gives the "_1" entry r2 for the base name "rewarded_restore", not r1.
        assertBean("r2", "rewarded_restore_1", 4, ads.resolveAdsBean("def", "rewarded_restore", AdMobManager.TYPE_REWARDED));
        // The open type ignores the requested name and gives the one configured splash entry.
        assertBean("o1", "splash", 3, ads.resolveAdsBean("def", "anything", AdMobManager.TYPE_OPEN));
        // CONFIG has no interstitial list, so the caller's id and name come back with type 2.
        assertBean("def", "home_insert", 2, ads.resolveAdsBean("def", "home_insert", AdMobManager.TYPE_INTERSTITIAL));
        // A native name absent from the list gives null, not the caller's slot.
        assertNull(ads.resolveAdsBean("def", "missing", AdMobManager.TYPE_NATIVE));
        // Type 9 has no rule, so a valid config gives null for it.
        assertNull(ads.resolveAdsBean("def", "home_native", 9));
    }

    @Test
    public void missingOrBadConfigFallsBackToTheCallersSlot() {
        AdMobManager ads = manager();
        // With no stored config, any type, even 9, gives back the caller's id and name unchanged.
        assertBean("def", "home", 9, ads.resolveAdsBean("def", "home", 9));

        // Truncated JSON is treated like a missing config, so the caller's slot comes back.
        PrefsHelper.put("ad_data", "{\"ad_native\": 5");
        assertBean("def", "home", 1, ads.resolveAdsBean("def", "home", AdMobManager.TYPE_NATIVE));
    }

    @Test
    public void clickCapHoldsWithinTheDayAndClearsAfter() {
        // Five clicks stamped an hour ago are expected to block ads.
        PrefsHelper.put("adClickCount", 5);
        PrefsHelper.put("adTimeMillis", System.currentTimeMillis() - 60 * 60 * 1000L);
        assertFalse(manager().canShowAds());

        // Clearing the cached instance makes the next manager() build a new manager that sees the
        // changed timestamp.
        AdMobManager.instance = null;
        // 25 hours ago is past one day, so the cap clears and the stored count is reset to 0.
        PrefsHelper.put("adTimeMillis", System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        assertTrue(manager().canShowAds());
        assertEquals(0, (int) PrefsHelper.get("adClickCount", -1));
    }

    @Test
    public void noAdsForBuyers() {
        // The in-app purchase and the weekly subscription are each checked alone, and either one
        // is enough to stop ads.
        ControllerModel.setInAppData(true);
        assertFalse(manager().canShowAds());
        ControllerModel.setInAppData(false);
        ControllerModel.setSubsWeekly(true);
        assertFalse(manager().canShowAds());
    }

    @Test
    public void interstitialLoadsUnderItsKeyAndAFailedLoadLeavesNone() {
        AdMobManager ads = manager();
        AdsBean placed = new AdsBean("ca-app-pub-1/2", "rewarded_restore", AdMobManager.TYPE_INTERSTITIAL);
        AdsBean unplaced = new AdsBean("ca-app-pub-1/3", "home_insert", AdMobManager.TYPE_INTERSTITIAL);
        // This slot's load fails, and so does its retry under the "_1" name.
        AdsBean failing = new AdsBean("", "open_interstitial", AdMobManager.TYPE_INTERSTITIAL);

        ads.loadInterstitialList(activity, new java.util.ArrayList<>(java.util.List.of(placed, unplaced, failing)));
        idle();

        assertNotNull(ads.getInterstitialAd(placed));
        // Cached, but a key with no placement is not handed out.
        assertNotNull(ads.interstitialAds.get("home_insert"));
        assertNull(ads.getInterstitialAd(unplaced));
        // The failed slot retries "open_interstitial_1", which no placement has: nothing loads.
        assertNull(ads.interstitialAds.get("open_interstitial"));
        // Two entries remain, under the placed and the unplaced keys, and nothing under the failed
        // key.
        assertEquals(2, ads.interstitialAds.size());
    }

    @Test
    public void nativeAdReplacesTheNoAdsPlaceholder() {
        AdMobManager ads = manager();
        // A real TemplateView set as the content, so the placeholder child can be found by its
        // tag.
        TemplateView slot = new TemplateView(activity);
        activity.setContentView(slot);
        ads.loadNativeAdTemplate(activity, slot, new AdsBean("ca-app-pub-1/4", "home_native", AdMobManager.TYPE_NATIVE), "home");
        // Right after the call, before the load finishes, the slot holds a view tagged with
        // viewTagKey.
        assertNotNull(slot.findViewWithTag(ads.viewTagKey));

        idle();
        // Once the ad has loaded, the tagged placeholder is gone and the slot's background is the
        // asserted colour.
        assertNull(slot.findViewWithTag(ads.viewTagKey));
        assertEquals(0xFF394F82, ((ColorDrawable) slot.getBackground()).getColor());
    }

    @Test
    public void shownInterstitialRunsTheListenerAndLoadsAFreshOne() {
        AdMobManager ads = manager();
        AdsBean bean = new AdsBean("ca-app-pub-1/2", "open_interstitial", AdMobManager.TYPE_INTERSTITIAL);
        ads.loadInterstitialIfAllowed(activity, bean);
        idle();
        InterstitialAd shown = ads.getInterstitialAd(bean);
        List<String> calls = new ArrayList<>();

        // showInterstitial returns true when it shows the given ad; the callback records the order
        // of its two events.
        assertTrue(ads.showInterstitial(activity, bean, shown, new AdMobManager.InterstitialCallback() {
            @Override
            public void onInterstitialDismissed(InterstitialAd interstitialAd) {
                calls.add("dismissed");
            }

            @Override
            public void onInterstitialShown() {
                calls.add("shown");
            }
        }, "home"));
        idle();
        // shown fires before dismissed.
        assertEquals(List.of("shown", "dismissed"), calls);
        // Showing logs an ad_show event whose bundle key names the ad type and whose value is the
        // placement passed in, "home".
        assertTrue(TestSupport.lastFirebaseEvent().startsWith("ad_show Bundle[{ad_interstitial=home}]"));
        assertNotNull(ads.getInterstitialAd(bean));
        // After dismissal a new ad is loaded under the same key, so a different instance is
        // cached.
        assertNotSame(shown, ads.getInterstitialAd(bean));

        // One cached under a fallback key is dropped there once shown.
        ads.loadInterstitial(activity, new AdsBean("ca-app-pub-1/5", "open_interstitial_1", AdMobManager.TYPE_INTERSTITIAL));
        idle();
        InterstitialAd fallback = ads.interstitialAds.get("open_interstitial_1");
        // Shown through the base bean, the ad is still removed from the key that held it.
        assertTrue(ads.showInterstitial(activity, bean, fallback, null, "home"));
        idle();
        assertFalse(ads.interstitialAds.containsValue(fallback));
    }

    @Test
    public void appOpenAdShowsAndTheNextOneLoads() {
        AdMobManager ads = manager();
        // The app-open ad loads, and after idling it is ready.
        ads.loadAppOpenAd();
        idle();
        assertTrue(ads.isAdReady());
        AppOpenAd shown = ads.appOpenAd;
        List<String> calls = new ArrayList<>();

        // The runnable is the dismissal callback; "splash" is the placement logged with ad_show.
        ads.showAppOpen(() -> calls.add("dismissed"), "splash");
        idle();
        assertEquals(List.of("dismissed"), calls);
        assertTrue(TestSupport.lastFirebaseEvent().startsWith("ad_show Bundle[{ad_open=splash}]"));
        // A new app-open ad is loaded once the shown one closes.
        assertTrue(ads.isAdReady());
        assertNotSame(shown, ads.appOpenAd);

        // Destroying an older screen keeps the visible one as the ad's screen.
        ActivityController<Activity> older = Robolectric.buildActivity(Activity.class).setup();
        // The manager tracks activity lifecycles: with two screens built, destroying the older one
        // must leave resumedActivity on the last resumed screen.
        Activity visible = Robolectric.buildActivity(Activity.class).setup().get();
        older.pause().stop().destroy();
        assertSame(visible, ads.resumedActivity);
    }

    @Test
    public void revenueTotalsReportAndRestartAtTheirThresholds() {
        PrefsHelper.put(ControllerModel.adsTotalValue, 9_500L);
        PrefsHelper.put(ControllerModel.adsTotalValue002, 9_500L);
        // 9,500 plus 800 is 10,300: the first total is expected to restart at 0, the 002 total to
        // keep 10,300, and the 005 and day totals, unset before, to hold 800.
        manager().reportAdRevenue(new AdValue(1, "USD", 800L), "REWARDED_TYPE");

        assertEquals(0L, (long) PrefsHelper.get(ControllerModel.adsTotalValue, -1L));
        assertEquals(10_300L, (long) PrefsHelper.get(ControllerModel.adsTotalValue002, -1L));
        assertEquals(800L, (long) PrefsHelper.get(ControllerModel.adsTotalValue005, -1L));
        assertEquals(800L, (long) PrefsHelper.get(ControllerModel.adDayValue, -1L));
        // Micros convert to currency units, and 10,300 becomes exactly 0.01.
        assertEquals(0.01, AdMobManager.microsToUnits(10_300), 0);
    }

    @Test
    public void dayValueRestartsOnANewDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // A stored date from another day makes addRevenue replace the day total with the new
        // amount, 100 rather than 600, and stamp today's date.
        PrefsHelper.put(ControllerModel.adDayValue, 500L);
        PrefsHelper.put(ControllerModel.adDayValueTime, "2000-01-01");
        RevenueTracker.getInstance(activity).addRevenue(100);
        assertEquals(100L, (long) PrefsHelper.get(ControllerModel.adDayValue, -1L));
        assertEquals(today, PrefsHelper.get(ControllerModel.adDayValueTime, ""));
    }
}
