/*
 * Robolectric tests of the document detail screen: what it shows for a file, and how each unlock
 * path writes one recovered FileRecord and opens RestoringActivity. The paths are a rewarded ad, a
 * paid restore and an in-app purchase just bought. Each test writes a 512-byte file with a unique
 * name, starts the screen through DocumentDetailActivity.start and counts rows through the
 * database's raw helper. Paths that unlock nothing are expected to leave no record and start
 * nothing: a failed purchase, a subscription bought on another screen, and a screen recreated
 * without its item.
 */
package com.solrenia.seach;

import static com.solrenia.seach.TestSupport.idle;
import static com.solrenia.seach.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.solrenia.seach.activity.DocumentDetailActivity;
import com.solrenia.seach.activity.RestoringActivity;
import com.solrenia.seach.activity.TryActivity;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.ScanBean;
import com.whale.restore.database.FileDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DocumentDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File file;
    private DocumentDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
        // A name of its own, as the record database outlives each test.
        file = new File(app.getFilesDir(), "report-" + UUID.randomUUID() + ".pdf");
        // 512 zero bytes, which the screen shows as "0.50KB".
        Files.write(file.toPath(), new byte[512]);
    }

    private void open() {
        // start only fires an intent; the intent is captured and used to build the activity, so
        // the screen receives what start passes.
        DocumentDetailActivity.start(app, new ScanBean(file));
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(DocumentDetailActivity.class, intent).setup().get();
    }

    private int records() {
        // Counts only recovered rows for this test's file name, since rows from other tests stay
        // in the shared database.
        try (Cursor cursor = FileDatabase.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM FileRecord WHERE fileName = ? AND recovered = 1", new Object[]{file.getName()})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private void assertRecordedAndRestoringOpened() throws InterruptedException {
        // The record is written asynchronously, so the test polls until the row appears and only
        // then checks the started screen.
        idleUntil(() -> records() == 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestoringActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unpaidShowsTheFileAndThePurchaseBlock() {
        open();

        assertEquals(file.getName(), activity.binding.tvFileName.getText().toString());
        assertEquals("0.50KB", activity.binding.tvFileSize.getText().toString());
        assertEquals("PDF", activity.binding.tvFileType.getText().toString());
        assertEquals(DocumentDetailActivity.formatDate(file.lastModified()), activity.binding.tvFileDate.getText().toString());
        // Unpaid, the pay tip and the purchase block show and the restore button stays hidden.
        assertEquals("Restore this file and every other one for $5.99", activity.binding.tvPayTip.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.layoutPurchase.getVisibility());
        assertEquals(View.GONE, activity.binding.btnRestore.getVisibility());

        // No purchase is granted, so the flow ends without the in-app flag and the block stays
        // visible.
        activity.binding.btnPurchase.performClick();
        idle();
        assertFalse(ControllerModel.isInAppData());
        assertEquals(View.VISIBLE, activity.binding.layoutPurchase.getVisibility());
    }

    @Test
    public void rewardedAdRecordsTheFileAndOpensRestoring() throws Exception {
        open();
        // The ad preloaded by the screen is the one shown; with none loaded there is only a toast.
        activity.adMobManager.rewardedAds.clear();
        // With the preloaded ads emptied, this first tap finds none: only a toast and no record.
        activity.binding.btnWatchAd.performClick();
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.dialog_fragment_repair_no_ad), android.R.id.message));
        assertEquals(0, records());

        // Idling lets the screen's pending preload complete, so the second tap shows that ad.
        idle();
        activity.binding.btnWatchAd.performClick();
        idle();
        assertRecordedAndRestoringOpened();
    }

    @Test
    public void paidRestoreRecordsTheFileAndOpensRestoring() throws Exception {
        ControllerModel.setInAppData(true);
        open();
        assertEquals(View.GONE, activity.binding.layoutPurchase.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.btnRestore.getVisibility());

        activity.binding.btnRestore.performClick();
        // The loading popup shows at once on the tap and is dismissed later, after the record is
        // written.
        assertTrue(activity.loadingPopup.isShow());
        assertRecordedAndRestoringOpened();
        // Advancing the main looper by a second lets the popup's delayed dismissal run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.loadingPopup.isDismiss());
    }

    @Test
    public void boughtInAppShowsRestoreAndRecordsTheFile() throws Exception {
        open();
        // The stub grants the in-app product so the purchase tap succeeds; the screen then
        // switches to the restore button and records the file without a second tap.
        BillingClient.grantPurchase("restore_data", BillingClient.ProductType.INAPP);
        activity.binding.btnPurchase.performClick();
        idle();

        assertTrue(ControllerModel.isInAppData());
        assertEquals(View.VISIBLE, activity.binding.btnRestore.getVisibility());
        assertEquals(View.GONE, activity.binding.layoutPurchase.getVisibility());
        assertRecordedAndRestoringOpened();
    }

    @Test
    public void weeklyBoughtOnTheTryScreenOnTopUnlocksNothingHere() {
        open();
        // A try screen on top sells the weekly subscription: that screen finishes, but the in-app
        // flag stays false and the detail screen neither records nor starts anything.
        TryActivity offer = Robolectric.buildActivity(TryActivity.class).setup().get();
        BillingClient.grantPurchase(ControllerModel.subsSKUSWeekly, BillingClient.ProductType.SUBS);
        offer.binding.btnSubscribe.performClick();
        idle();

        assertTrue(offer.isFinishing());
        assertFalse(ControllerModel.isInAppData());
        assertEquals(0, records());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aScreenWithoutItsItemRecordsNothing() {
        // As after the process was killed in the background: the screen is recreated with no item.
        DocumentDetailActivity.scanBean = null;
        // With the static item cleared, every path is tried in turn: ad, purchase and restore.
        activity = Robolectric.buildActivity(DocumentDetailActivity.class).setup().get();
        idle();
        activity.binding.btnWatchAd.performClick();
        idle();
        BillingClient.grantPurchase("restore_data", BillingClient.ProductType.INAPP);
        activity.binding.btnPurchase.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.binding.btnRestore.getVisibility());
        activity.binding.btnRestore.performClick();
        idle();

        // The purchase itself still counts, but with no item nothing is recorded or opened.
        assertTrue(ControllerModel.isInAppData());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fileSizeKeepsTwoDecimalsAndSwitchesToMbAboveOneMb() {
        // Two decimals throughout: exactly 1 MiB still prints in KB, while 1,572,864 bytes, which
        // is 1.5 MiB, prints in MB.
        assertEquals("0.00KB", DocumentDetailActivity.formatFileSize(0));
        assertEquals("1024.00KB", DocumentDetailActivity.formatFileSize(1024 * 1024));
        assertEquals("1.50MB", DocumentDetailActivity.formatFileSize(1572864));
    }
}
