/*
 * Detail screen for one scanned file, read from the static scanBean that start sets. onCreate
 * builds a loading popup, registers billing, shows the stored price, preloads a rewarded ad and
 * fills the file fields. bindFileInfo shows the restore button to a weekly subscriber or after the
 * in-app purchase, and the purchase layout to anyone else. The restore button, an earned ad reward
 * and a successful purchase all call insertFileRecord. That method writes a FileRecord on a
 * background thread, and RestoringActivity is opened after the button, the purchase or the ad
 * closing.
 */
package com.solrenia.seach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.Purchase;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.lxj.xpopup.core.BasePopupView;
import com.solrenia.seach.R;
import com.solrenia.seach.databinding.ActivityDocumentDetailBinding;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.ScanBean;
import com.solrenia.seach.model.ads.bean.AdsBean;
import com.solrenia.seach.util.EventTracker;
import com.solrenia.seach.util.FileTypeUtils;
import com.solrenia.seach.util.ads.AdMobManager;
import com.whale.restore.database.FileDatabase;

import entity.FileRecord;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import mime.MimeTypeUtils;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import adsconfig.AdsPlacement;

import billing.BillingManager;
import billing.PurchaseObserver;

import prefs.PrefsHelper;

public class DocumentDetailActivity extends BaseActivity implements View.OnClickListener, PurchaseObserver.PurchaseListener {

    /**
     * Static hand-off from start. Each call overwrites it, so the screen shows whichever item was
     * passed last. It is null until start runs in this process, e.g. after the process was
     * killed in the background; then watch-ad, restore and a purchase record no file.
     */
    public static ScanBean scanBean;

    /**
     * Assigned in onCreate, and every view access below goes through it.
     */
    public ActivityDocumentDetailBinding binding;

    /**
     * Built in initAds so that a back press or an outside touch cannot close it. The restore click
     * closes it through dismissPopup after one second.
     */
    public BasePopupView loadingPopup;
    public BillingManager purchaseManager;

    public AdsBean adsBean;
    public AdMobManager adMobManager;


    private void dismissPopup() {
        if (loadingPopup.isShow()) {
            loadingPopup.dismiss();
        }
    }

    /**
     * Runs on the worker thread started by insertFileRecord, not on the main thread.
     */
    private void saveToDatabase(FileRecord fileBean) {
        FileDatabase.getInstance(this).fileDao().insert(fileBean);
    }

    public static void start(Context context, ScanBean item) {
        // Set before the Intent is launched, so bindFileInfo in the new screen reads this item.
        scanBean = item;
        Intent intent = new Intent(context, DocumentDetailActivity.class);
        ActivityUtils.startActivity(intent);
    }


    public static String formatDate(long time) {
        // A new formatter on each call in the default time zone with a 24-hour clock, so no
        // SimpleDateFormat instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    /**
     * Above 1048576 bytes shows MB, otherwise KB, with two decimals. 1572864 gives "1.50MB", and
     * exactly 1048576 gives "1024.00KB". Under 1 KB a leading zero is kept: 512 gives "0.50KB".
     */
    public static String formatFileSize(long length) {
        String result;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (length > 1024 * 1024) {
            float f = (float) length / (1024 * 1024);
            result = decimalFormat.format(f) + "MB";
        } else {
            float f = (float) length / 1024;
            result = decimalFormat.format(f) + "KB";
        }
        return result;
    }

    public final void insertFileRecord(String path) {
        // The record reflects the file on disk at call time. lastModified is stored as the delete
        // time and length as the size, and both are 0 if the file does not exist.
        File file = new File(path);
        FileRecord fileBean = new FileRecord();

        fileBean.setDeleteTime(file.lastModified());
        fileBean.setFileSize(file.length());
        fileBean.setFileName(FileUtils.getFileName(file));
        fileBean.setFileType(FileTypeUtils.getFileType(file));
        fileBean.setMimeType(MimeTypeUtils.getMimeType(file));
        // ProtectPath gets the path as given and OriginalPath the absolute form, so the two differ
        // only for a relative path.
        fileBean.setProtectPath(file.getPath());
        fileBean.setOriginalPath(file.getAbsolutePath());
        fileBean.setRecovered(true);

        // The insert runs on a new thread, and this method returns before the insert finishes.
        new Thread(() -> saveToDatabase(fileBean)).start();
        LogUtils.dTag("恢复", "插入到数据库");
    }

    /**
     * Static bridge that the anonymous reward callback in restoreWithAd calls.
     */
    public static void insertFile(DocumentDetailActivity activity, String filePath) {
        activity.insertFileRecord(filePath);
    }

    public void restoreWithAd(final String filePath) {
        // Uses the ad preloaded in initAds. If none is ready, only a toast shows and nothing is
        // recorded.
        RewardedAd ad = adMobManager.getRewardedAd(this, adsBean);
        if (ad != null) {
            adMobManager.showRewarded(this, ad, adsBean, new AdMobManager.RewardCallback() {
                @Override
                public void onRewardEarned() {
                    insertFile(DocumentDetailActivity.this, filePath);
                }


                @Override
                public void onRewardedDismissed() {
                    // Starts the restoring screen whenever the ad closes, without checking whether
                    // onRewardEarned ran.
                    RestoringActivity.start(DocumentDetailActivity.this);
                }
            }, EventTracker.adShowDocumentDetail);
        } else {
            ToastUtils.showShort(getString(R.string.dialog_fragment_repair_no_ad));
        }
    }

    @Override
    public void onResponseCode(int responseCode) {

    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the bound views. Watch-ad does nothing while
        // scanBean is null.
        if (v == binding.ivBack) {
            finish();
        } else if (v == binding.btnWatchAd && scanBean != null) {
            restoreWithAd(scanBean.getFilePath());
        } else if (v == binding.btnPurchase) {
            purchaseManager.launchPurchase(this, "restore_data");
        } else if (v == binding.btnRestore) {
            // Shows the loader only if it is hidden, then always schedules its close one second
            // later, even when nothing was recorded.
            if (loadingPopup.isDismiss())
                loadingPopup.show();
            // Recording and the restoring screen happen only for a weekly subscriber or after the
            // in-app purchase, and only with an item.
            if (scanBean != null && (ControllerModel.isSubsWeekly() || ControllerModel.isInAppData())) {
                insertFileRecord(scanBean.getFilePath());
                RestoringActivity.start(this);
            }
            new Handler(Looper.getMainLooper()).postDelayed(this::dismissPopup, 1000);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.barColor));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_document_detail);
        // The layout and listener are set before initAds, because setPriceText inside it writes
        // tvPayTip through binding.
        binding.setOnClickListener(this);
        initAds();
        bindFileInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an exit before initPurchaseManager ran. Unregistering happens
        // after super.onDestroy.
        if (purchaseManager != null)
            purchaseManager.unregister(this);
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        // Switches the buttons the same way bindFileInfo does for an entitled user. The in-app
        // flag is then set, so later checks of isInAppData see the purchase.
        binding.layoutPurchase.setVisibility(View.GONE);
        binding.btnRestore.setVisibility(View.VISIBLE);

        ControllerModel.setInAppData(true);
        if (scanBean != null) {
            insertFileRecord(scanBean.getFilePath());
            RestoringActivity.start(DocumentDetailActivity.this);
        }
    }

    public final void initAds() {
        // The loading popup is built first, then billing is set up before setPriceText and the
        // rewarded ad is preloaded. The preload lets restoreWithAd usually find an ad ready.
        XPopup.Builder builder = new XPopup.Builder(this);
        PopupInfo popupInfo = builder.popupInfo;
        popupInfo.isDismissOnBackPressed = false;
        popupInfo.isDismissOnTouchOutside = false;
        loadingPopup = builder.asLoading(null);

        initPurchaseManager();
        setPriceText();
        adMobManager = AdMobManager.getInstance(this);
        adsBean = adMobManager.resolveAdsBean(
                "ca-app-pub-0000000000000000/0000000000",
                AdsPlacement.REWARDED_RESTORE.getKey(),
                AdsPlacement.REWARDED_RESTORE.getType()
        );
        adMobManager.preloadRewarded(this, adsBean);
    }

    public final void initPurchaseManager() {
        // init(true) runs before the static instance field is read, and the field is read directly
        // rather than through a getter.
        BillingManager.init(true);
        purchaseManager = BillingManager.instance;
        purchaseManager.register(this, new PurchaseObserver(this));
    }

    public final void setPriceText() {
        // Reads the saved price under the restore_data key, with "$5.99" when none is stored, and
        // puts it into the template's placeholder through String.format.
        String price = PrefsHelper.get("restore_data", "$5.99");
        String describe = getString(R.string.view_restore_pay_tip1);
        binding.tvPayTip.setText(String.format(describe, price));
    }

    public final void bindFileInfo() {
        // With no scanBean the file fields keep their layout defaults, but the button choice below
        // still runs.
        if (scanBean != null) {
            binding.tvFileName.setText(scanBean.getFileName());
            binding.tvFileSize.setText(formatFileSize(scanBean.getFileSize()));
            binding.tvFileType.setText(FileTypeUtils.getTypeLabel(scanBean.getFileName()));
            binding.tvFileDate.setText(formatDate(scanBean.getFileDate()));

            // Selected state lets a marquee ellipsize, where the layout sets one, scroll the name
            // and date.
            binding.tvFileName.setSelected(true);
            binding.tvFileDate.setSelected(true);
        }
        // Uses the same entitlement check as the restore click, so the visible button matches what
        // onClick will allow.
        if (ControllerModel.isSubsWeekly() || ControllerModel.isInAppData()) {
            binding.layoutPurchase.setVisibility(View.GONE);
            binding.btnRestore.setVisibility(View.VISIBLE);
        } else {
            binding.btnRestore.setVisibility(View.GONE);
            binding.layoutPurchase.setVisibility(View.VISIBLE);
        }
    }

}
