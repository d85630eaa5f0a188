/*
 * Drives the profile, offer, settings, restoring and detail screens under Robolectric and checks
 * the intent each tap starts, the toasts and dialogs shown, and the flags ControllerModel stores.
 * Each test starts from freshInstall, so billing and ad singletons, granted purchases and paid
 * flags cannot leak from one test into the next. Screens are built through start, and taps whose
 * outcome comes through billing or a dialog are followed by idle() so work posted to the main
 * looper runs before the asserts.
 */
package com.solrenia.seach;

import static com.solrenia.seach.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.solrenia.seach.activity.CalllogsDetailedActivity;
import com.solrenia.seach.activity.ConstactsDetailedActivity;
import com.solrenia.seach.activity.MineActivity;
import com.solrenia.seach.activity.RestoringActivity;
import com.solrenia.seach.activity.SettingActivity;
import com.solrenia.seach.activity.TryActivity;
import com.solrenia.seach.model.ControllerModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile screen and the screens it and the restore flow open.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.freshInstall();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the screen through create, start and resume, so views and click listeners
        // exist before a test taps anything.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String nextScreen(Activity activity) {
        // Takes the next unread started intent, so successive calls see successive screens; if
        // nothing was started the null intent makes this throw a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileRowsOpenTheirScreens() {
        MineActivity mine = start(MineActivity.class);

        mine.binding.layoutVip.performClick();
        assertEquals(TryActivity.class.getName(), nextScreen(mine));
        mine.binding.itemSetting.performClick();
        assertEquals(SettingActivity.class.getName(), nextScreen(mine));

        mine.binding.itemFeedback.performClick();
        // The feedback row opens an email composer rather than an app screen, so the check is on
        // the action, a bare mailto: address and the subject extra.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("SMS Recovery", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        mine.binding.ivBack.performClick();
        assertTrue(mine.isFinishing());
    }

    @Test
    public void subscriberSeesTheVipStyleAndTip() {
        // The flag is set before the screen is built so it renders the subscriber state from the
        // start.
        ControllerModel.setSubsWeekly(true);
        MineActivity mine = start(MineActivity.class);

        assertEquals(R.drawable.ic_mine_vip, shadowOf(mine.binding.ivVip.getDrawable()).getCreatedFromResId());
        assertEquals(0xFFD49F33, ((GradientDrawable) mine.binding.tvVip.getBackground()).getColor().getDefaultColor());
        // For a subscriber the VIP row only shows a toast; the null next intent confirms no screen
        // was opened.
        mine.binding.layoutVip.performClick();
        assertTrue(ShadowToast.showedCustomToast(mine.getString(R.string.mine_vip_tip), android.R.id.message));
        assertEquals(null, shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void rateAsksOnceThenThanks() {
        MineActivity mine = start(MineActivity.class);

        mine.binding.itemRate.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the dialog marks rating as done and opens the store listing for this package,
        // while the profile screen stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ControllerModel.isRating());
        assertEquals("market://details?id=com.solrenia.seach", shadowOf(mine).getNextStartedActivity().getDataString());
        assertFalse(mine.isFinishing());

        // A second tap after rating shows the already-rated toast instead of the dialog.
        mine.binding.itemRate.performClick();
        assertTrue(ShadowToast.showedCustomToast(mine.getString(R.string.mine_is_rating), android.R.id.message));
    }

    @Test
    public void trySubscribeReachesBillingAndClosesWhenBought() {
        TryActivity offer = start(TryActivity.class);
        assertEquals("$59.99 per week, cancel anytime", offer.binding.tvPrice.getText().toString());

        // With no purchase granted the billing flow ends without a subscription, so the flag stays
        // false and the offer stays open.
        offer.binding.btnSubscribe.performClick();
        idle();
        assertFalse(ControllerModel.isSubsWeekly());
        assertFalse(offer.isFinishing());

        // Once the billing client reports the weekly subscription product, the next subscribe tap
        // sets the flag and finishes the offer screen.
        BillingClient.grantPurchase(ControllerModel.subsSKUSWeekly, BillingClient.ProductType.SUBS);
        offer.binding.btnSubscribe.performClick();
        idle();
        assertTrue(ControllerModel.isSubsWeekly());
        assertTrue(offer.isFinishing());
    }

    @Test
    public void settingsStoreNotifyAndOpenTheSubscription() {
        SettingActivity settings = start(SettingActivity.class);
        assertTrue(settings.binding.switchNotify.isChecked());

        // Notifications default to on; one tap turns the switch off and stores false.
        settings.binding.switchNotify.performClick();
        assertFalse(ControllerModel.getSetNotify());

        settings.binding.itemSubscription.performClick();
        // The subscription row targets the Play Store app's subscription page, naming the weekly
        // product and this package.
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/account/subscriptions?sku=3_free_weekly_pay&package=com.solrenia.seach",
                store.getDataString());
    }

    @Test
    public void restoringClosesOnDone() {
        RestoringActivity restoring = start(RestoringActivity.class);
        restoring.binding.btnDone.performClick();
        assertTrue(restoring.isFinishing());
    }

    @Test
    public void callLogAndContactScreensShowWhatTheyWereGiven() {
        // The detail screens read the name and number from the intent extras and display them as
        // given.
        Intent call = new Intent(app, CalllogsDetailedActivity.class).putExtra("name", "Ann").putExtra("number", "+15550100");
        CalllogsDetailedActivity callLog = Robolectric.buildActivity(CalllogsDetailedActivity.class, call).setup().get();
        assertEquals("Ann", callLog.<android.widget.TextView>findViewById(R.id.phone_name_text).getText().toString());
        assertEquals("+15550100", callLog.<android.widget.TextView>findViewById(R.id.phone_num_text).getText().toString());

        Intent person = new Intent(app, ConstactsDetailedActivity.class).putExtra("name", "Bob");
        ConstactsDetailedActivity contact = Robolectric.buildActivity(ConstactsDetailedActivity.class, person).setup().get();
        assertEquals("Bob", contact.<android.widget.TextView>findViewById(R.id.phone_name_text).getText().toString());
    }
}
