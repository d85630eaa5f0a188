/*
 * Robolectric tests of ControllerModel's weekly subscription flag and of checkSubsOrder, run
 * against a fresh install with the billing stub and drained with idle().
 */
package com.solrenia.seach;

import static com.solrenia.seach.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.solrenia.seach.model.ControllerModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class ControllerModelTest {
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.freshInstall();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void subscriptionFlagHoldsWhatWasStored() {
        assertFalse(ControllerModel.isSubsWeekly());
        ControllerModel.setSubsWeekly(true);
        assertTrue(ControllerModel.isSubsWeekly());
        ControllerModel.setSubsWeekly(false);
        assertFalse(ControllerModel.isSubsWeekly());
    }

    @Test
    public void subsCheckKeepsTheSubscriptionInTestMode() {
        // In test mode the check must leave a stored subscription as it is, even though the stub
        // grants no purchase.
        ControllerModel.setTest(true);
        ControllerModel.setSubsWeekly(true);
        ControllerModel.getInstance().checkSubsOrder(activity);
        idle();
        assertTrue(ControllerModel.isSubsWeekly());
        // Test mode is switched off again so that later tests run outside it.
        ControllerModel.setTest(false);
    }

    @Test
    public void subsCheckRecordsTheOrderAndReportsRevenueOnceAfterThreeAndAHalfDays() {
        // The stub grants a weekly purchase, and the stored order time is set just over 3.5 days
        // back: 302,400,000 ms is 84 hours.
        BillingClient.grantPurchase(ControllerModel.subsSKUSWeekly, BillingClient.ProductType.SUBS);
        ControllerModel.getInstance().setSubsSKUSWeeklyTime(System.currentTimeMillis() - 302_400_001L);
        ControllerModel.getInstance().checkSubsOrder(activity);
        idle();

        assertTrue(ControllerModel.isSubsWeekly());
        // The order id is stored as a one-entry JSON object mapping the weekly product to its
        // order id.
        assertTrue(((String) PrefsHelper.get("_orderId")).matches("\\{\"3_free_weekly_pay\":\"GPA\\.stand-in-\\d+\"}"));
        // -1 marks the revenue as already reported, so a later check does not report it again.
        assertEquals(-1L, ControllerModel.getInstance().getSubsSKUSWeeklyTime());
    }
}
