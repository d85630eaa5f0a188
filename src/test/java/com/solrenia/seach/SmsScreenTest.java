/*
 * Exercises the SMS recovery list against a registered SMS content provider: messages are
 * inserted, the screen is launched, the background scan is awaited, and rows, scan labels and
 * purchase dialogs are checked. Paid state comes from BillingClient.grantPurchase and the
 * ControllerModel flags, reset before each test. Unpaid rows are masked and a tap opens the
 * purchase dialog; once paid, the full text shows and a tap opens the conversation. Some tests
 * call presenter, section and progress methods directly instead of going through taps.
 */
package com.solrenia.seach;

import static com.solrenia.seach.TestSupport.addSms;
import static com.solrenia.seach.TestSupport.idle;
import static com.solrenia.seach.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.billingclient.api.BillingClient;
import com.solrenia.seach.activity.SmsActivity;
import com.solrenia.seach.activity.SmsDetailedActivity;
import com.solrenia.seach.model.AbstractSection;
import com.solrenia.seach.model.Bean;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.SMSBean;
import com.solrenia.seach.model.SMSection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsScreenTest {
    private SmsActivity activity;

    @Before
    public void setUp() {
        // Resets paid flags, granted purchases and singletons so one test's purchase cannot unmask
        // another test's rows.
        TestSupport.freshInstall();
        TestSupport.registerSmsStore();
    }

    private void threeMessagesFromTwoNumbers() {
        // The second +15550100 message has the largest timestamp, so that conversation sorts first
        // and shows "It is at the door" as its latest body.
        addSms("+15550100", 1_700_000_000_000L, "Your parcel arrives tomorrow");
        addSms("+15550100", 1_700_000_100_000L, "It is at the door");
        addSms("+15550199", 1_700_000_050_000L, "See you at eight");
    }

    private void startAndScan() throws InterruptedException {
        activity = Robolectric.buildActivity(SmsActivity.class).setup().get();
        // The scan runs on a thread named sms-scan; waiting until no such thread exists, then
        // idling once more, runs whatever it posted to the main looper.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("sms-scan")));
        idle();
        // Rows become RecyclerView children only after measure and layout, so row(i) and
        // getChildCount depend on this call.
        layout(activity.findViewById(R.id.rc_list));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private View row(int index) {
        // Returns null when the list has not been laid out or has fewer rows than index.
        return ((RecyclerView) activity.findViewById(R.id.rc_list)).getChildAt(index);
    }

    private SweetAlertDialog tapRowForDialog() {
        row(0).performClick();
        // ShadowDialog reports the most recently shown dialog, which for an unpaid tap is the
        // purchase SweetAlertDialog.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void scanListsOneMaskedRowPerConversation() throws Exception {
        threeMessagesFromTwoNumbers();
        startAndScan();

        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rc_list)).getChildCount());
        // Masking keeps the length: "+15" plus six stars covers the nine characters of +15550100,
        // "It" plus fifteen stars the seventeen of "It is at the door", and (2) is the
        // conversation's message count.
        assertEquals("+15******(2)", text(row(0), R.id.address_text));
        assertEquals("It***************", text(row(0), R.id.body_text));
        assertEquals("+15******(1)", text(row(1), R.id.address_text));
        assertEquals("Scan complete", text(R.id.scanning));
        // The count is of messages, not conversations: three inserted, two rows.
        assertEquals("3 files found", text(R.id.scanning_detailed));
        assertEquals("Recover SMS", text(R.id.bar_text));
        // tv_noting is the empty view; it stays invisible while rows exist.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_noting).getVisibility());
    }

    @Test
    public void noMessageShowsTheEmptyView() throws Exception {
        // With no inserted message the empty view replaces the list and the count reads 0.
        startAndScan();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_noting).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rc_list).getVisibility());
        assertEquals("Scan complete", text(R.id.scanning));
        assertEquals("0 files found", text(R.id.scanning_detailed));
    }

    @Test
    public void unpaidTapShowsThePurchaseDialogAndTheStoreAnswersUnpaid() throws Exception {
        threeMessagesFromTwoNumbers();
        startAndScan();

        SweetAlertDialog dialog = tapRowForDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.showPurSMSDialog), dialog.getContentText());

        // No purchase is granted, so confirming ends without a purchase: the paid flag stays false
        // and the rows stay masked.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        assertFalse(ControllerModel.isInAppData());
        // Laid out again so any rebind after the purchase attempt would show in the rows.
        layout(activity.findViewById(R.id.rc_list));
        assertEquals("It***************", text(row(0), R.id.body_text));

        dialog = tapRowForDialog();
        // Cancelling only dismisses the dialog and starts no screen.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void purchaseShowsFullTextAndTapOpensTheConversation() throws Exception {
        threeMessagesFromTwoNumbers();
        startAndScan();
        // Granting the in-app product before the confirm tap makes the purchase succeed.
        BillingClient.grantPurchase("restore_data", BillingClient.ProductType.INAPP);

        tapRowForDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        assertTrue(ControllerModel.isInAppData());
        layout(activity.findViewById(R.id.rc_list));
        // Paid rows show the full number with its count and the newest body.
        assertEquals("+15550100(2)", text(row(0), R.id.address_text));
        assertEquals("It is at the door", text(row(0), R.id.body_text));

        // Once paid, the row tap skips the dialog and starts the detail screen; the intent it
        // built is reused to launch that screen.
        row(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmsDetailedActivity.class.getName(), intent.getComponent().getClassName());

        SmsDetailedActivity detail = Robolectric.buildActivity(SmsDetailedActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.sms_list);
        layout(list);
        assertEquals("+15550100", detail.getTitle().toString());
        // The conversation holds both +15550100 messages newest first, so the older parcel message
        // is second.
        assertEquals(2, list.getChildCount());
        assertEquals("It is at the door", text(list.getChildAt(0), R.id.body_text));
        assertEquals("Your parcel arrives tomorrow", text(list.getChildAt(1), R.id.body_text));
        assertEquals("+15550100", text(list.getChildAt(1), R.id.address_text));
    }

    @Test
    public void launcherClearsAStoredSubscriptionTheStoreNoLongerHas() throws Exception {
        threeMessagesFromTwoNumbers();
        // The stored flag is checked against the store at launch; with no granted subscription it
        // is cleared and a tap still asks for payment.
        ControllerModel.setSubsWeekly(true);
        startAndScan();

        assertFalse(ControllerModel.isSubsWeekly());
        assertTrue(tapRowForDialog().isShowing());
    }

    @Test
    public void launcherKeepsASubscriptionTheStoreReports() throws Exception {
        threeMessagesFromTwoNumbers();
        ControllerModel.setSubsWeekly(true);
        // With the store reporting the weekly subscription the flag survives and the newest body
        // shows unmasked.
        BillingClient.grantPurchase(ControllerModel.subsSKUSWeekly, BillingClient.ProductType.SUBS);
        startAndScan();

        assertTrue(ControllerModel.isSubsWeekly());
        assertEquals("It is at the door", text(row(0), R.id.body_text));
    }

    @Test
    public void selectingMessagesSetsRecoverButtonAndBoxes() throws Exception {
        threeMessagesFromTwoNumbers();
        startAndScan();
        // Newest first: +15550100 is found first, so its section has the id before the last.
        SMSection section = activity.presenter.getSection(AbstractSection.ids.get() - 1);
        List<Bean> messages = activity.presenter.getSectionBeans(section);
        ImageView box = new ImageView(activity);
        View recover = activity.findViewById(R.id.recove);

        // Checking a message raises the recover button to full alpha and leaves the section's
        // select code at 2, drawn as box_center_empty.
        section.checkBean((SMSBean) messages.get(0));
        assertEquals(1f, recover.getAlpha(), 0f);
        assertEquals(2, section.select);
        section.updateSelectBox(box);
        assertEquals(R.drawable.box_center_empty, shadowOf(box.getDrawable()).getCreatedFromResId());

        // doUpdate with 1 sets the code drawn as box_center_empty_on; updateSelectBox only redraws
        // from the current code.
        section.doUpdate(activity.adapter, 1, true);
        section.updateSelectBox(box);
        assertEquals(1, section.select);
        assertEquals(R.drawable.box_center_empty_on, shadowOf(box.getDrawable()).getCreatedFromResId());

        section.checkBean((SMSBean) messages.get(1));
        // The other message is still selected.
        assertEquals(1f, recover.getAlpha(), 0f);
        // Checking the first message again drops the recover button to 0.1 alpha.
        section.checkBean((SMSBean) messages.get(0));
        assertEquals(0.1f, recover.getAlpha(), 0f);
        // Code 3 is drawn as box_center_empty_off.
        section.doUpdate(activity.adapter, 3, true);
        section.updateSelectBox(box);
        assertEquals(3, section.select);
        assertEquals(R.drawable.box_center_empty_off, shadowOf(box.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scanProgressShowsTruncatedPercentAndCount() throws Exception {
        startAndScan();

        // The percent is truncated, not rounded: 1 of 3 is 33.3 so 33%, 3 of 4 gives 75%, and a
        // total of 0 shows the complete label.
        activity.updateScanProgress(1, 3);
        assertEquals("Scanning 33%", text(R.id.scanning));
        assertEquals("1 items found", text(R.id.scanning_detailed));
        activity.updateScanProgress(3, 4);
        assertEquals("Scanning 75%", text(R.id.scanning));
        activity.updateScanProgress(0, 0);
        assertEquals("Scan complete", text(R.id.scanning));
    }

    @Test
    public void purchaseDialogTextFollowsTheType() throws Exception {
        startAndScan();
        // Each pair is a purchase type passed to showPurchaseDialog and the string its dialog must
        // show.
        int[][] cases = {{2, R.string.showPurContactsDialog}, {3, R.string.showPurCallDialog}, {7, R.string.showPurPicDialog}};
        for (int[] c : cases) {
            activity.showPurchaseDialog(c[0]);
            assertEquals(activity.getString(c[1]), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        }
    }
}
