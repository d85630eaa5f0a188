package com.solrenia.seach;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.Telephony;

import com.android.billingclient.api.BillingClient;
import com.android.providers.telephony.SmsProvider;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.util.ads.AdMobManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;

import billing.BillingManager;

/**
 * Helpers shared by the tests: a fresh unpaid install, the SMS store, and waiting for the main
 * looper's work.
 */
public final class TestSupport {

    /** Clears the process-wide state a previous test left: singletons, purchases, flags. */
    public static void freshInstall() {
        AdMobManager.instance = null;
        BillingManager.instance = null;
        BillingClient.clearPurchases();
        ControllerModel.setInAppData(false);
        ControllerModel.setSubsWeekly(false);
    }

    public static void addSms(String address, long date, String body) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, address);
        values.put(Telephony.Sms.DATE, date);
        values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
        values.put(Telephony.Sms.BODY, body);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);
    }

    public static void registerSmsStore() {
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
    }

    /** What the Firebase stand-in logged last: the event name, its bundle and the user properties. */
    public static String lastFirebaseEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        return logs.get(logs.size() - 1).msg;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for work that comes from another thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
