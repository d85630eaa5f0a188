/*
 * Base screen for a search with a sectioned results list. onCreate inflates the subclass layout
 * and registers with the event bus under getViewKey. It then binds the annotated views, runs the
 * subclass initData, builds the adapter on the list, and runs initViews, initPresenter and billing
 * registration, in that order. Results arrive as messages on the shared handler and go to the
 * presenter together with the adapter. Progress and empty-state callbacks rewrite the bound text
 * views, and onDestroy undoes the billing and event bus registrations.
 */
package com.solrenia.seach.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.EventBusManager;
import common.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.billingclient.api.Purchase;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jaeger.library.StatusBarUtil;
import com.solrenia.seach.R;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.util.EventTracker;

import search.SearchModel;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.HashMap;
import java.util.Map;

import billing.BillingManager;
import billing.PurchaseObserver;

/**
 * T is the presenter type. The list and the scan UI are exposed through the SearchView getters,
 * and purchase callbacks come through PurchaseListener.
 */
public abstract class AbstractSearchActivity<T extends SearchModel> extends AppCompatActivity implements SearchView, PurchaseObserver.PurchaseListener {
    /**
     * Set from System.currentTimeMillis at the start of onCreate and handed out through
     * getStartTime.
     */
    public long startTime;
    /**
     * These seven view fields stay null until ButterKnife.bind runs in onCreate. setupActionBar
     * runs before that bind and does not touch them.
     */
    @BindView(R.id.bar_text)
    TextView bar_text;
    @BindView(R.id.scanning_detailed)
    TextView scanningDetailed;
    @BindView(R.id.tv_noting)
    TextView tv_noting;
    @BindView(R.id.scan_progress_bar)
    NumberProgressBar progressBar;
    @BindView(R.id.scanning)
    TextView scanning;
    /**
     * Holds the same view that the recyclerView field gets through findViewById(R.id.rc_list).
     * updateEmptyView toggles visibility through this reference.
     */
    @BindView(R.id.rc_list)
    RecyclerView rc_list;
    @BindView(R.id.recove)
    RelativeLayout reRecove;


    /**
     * Created in onCreate only after initData returns, so initData sees it as null. initPresenter
     * binds it to the presenter, and the handler passes it along with each result.
     */
    public SectionedRecyclerViewAdapter adapter;

    public RecyclerView recyclerView;

    /**
     * Never assigned in this class. initPresenter, updateEmptyView and setCurrentSelect
     * dereference it directly, so a subclass must set it before they run, for example in initData
     * or initViews. The handler alone checks it for null.
     */
    public T presenter;
    public BillingManager purchaseManager;

    /**
     * Overwritten with the runtime subclass name each time showPurchaseDialog runs.
     */
    public String className;

    @Override
    public SectionedRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public abstract int getLayoutId();

    public boolean isInAppData() {
        return ControllerModel.isInAppData();
    }

    /**
     * Registers a PurchaseObserver for this activity on the shared billing singleton. onDestroy
     * calls unregister without a null check, so that call relies on this method having run.
     */
    public void initPurchaseManager() {
        purchaseManager = BillingManager.getInstance();
        purchaseManager.register(this, new PurchaseObserver(this));
    }

    public abstract void initViews();

    /**
     * Looks up the list by id and attaches a vertical LinearLayoutManager and the given adapter.
     * It also stores the view in the recyclerView field as well as returning it.
     */
    public RecyclerView setupRecyclerView(final SectionedRecyclerViewAdapter adapter, int rc_list, int type) {
        recyclerView = findViewById(rc_list);
        LinearLayoutManager llManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(llManager);
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }

    /**
     * Marked final so the order is fixed: the presenter is initialized before the adapter is bound
     * to it. It throws NullPointerException if presenter is still null.
     */
    public final void initPresenter() {
        presenter.initialize();
        presenter.bindAdapter(adapter);
    }

    public void onSelectChanged(int select) {
    }

    /**
     * Replaces the title with the custom layout and turns on the up arrow, which
     * onOptionsItemSelected handles as finish. If the theme has no action bar, it returns null and
     * changes nothing.
     */
    public ActionBar setupActionBar(final int actionBarView) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(actionBarView);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }
        return actionBar;
    }

    public abstract void initData();

    /**
     * A true b shows the placeholder text and hides the list; INVISIBLE keeps the list's layout
     * space. In every case the detail line is rebuilt from presenter.itemCount, whatever size is.
     */
    public void updateEmptyView(boolean b, int size) {
        if (b) {
            tv_noting.setVisibility(View.VISIBLE);
            rc_list.setVisibility(View.INVISIBLE);
        } else {
            tv_noting.setVisibility(View.INVISIBLE);
            rc_list.setVisibility(View.VISIBLE);
        }

        if (b || presenter.itemCount != size) {
            // Replaces every "0" in the resource text with the count. For example, itemCount 12
            // turns "0 files found" into "12 files found".
            String s = getString(R.string.scanning_detailed);
            s = s.replaceAll("0", presenter.itemCount + "");
            scanningDetailed.setText(s);
        } else {
            String s = getString(R.string.scanning_detailed);
            s = s.replaceAll("0", presenter.itemCount + "");
            scanningDetailed.setText(s);
        }
    }


    /**
     * Types 1, 2 and 3 pick showPurSMSDialog, showPurContactsDialog and showPurCallDialog. Any
     * other value, including 0, falls back to showPurPicDialog.
     */
    public void showPurchaseDialog(int type) {
        String showPurPicDialog;
        switch (type) {
            case 1:
                showPurPicDialog = getResources().getString(R.string.showPurSMSDialog);
                break;
            case 2:
                showPurPicDialog = getResources().getString(R.string.showPurContactsDialog);
                break;
            case 3:
                showPurPicDialog = getResources().getString(R.string.showPurCallDialog);
                break;
            default:
                showPurPicDialog = getResources().getString(R.string.showPurPicDialog);
                break;

        }
        className = getClass().getName();
        new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText(
                        getResources().getString(R.string.message))
                .setContentText(showPurPicDialog)
                .setCancelText(getResources().getString(R.string.PurPic_dialog_no))
                .setConfirmText(getResources().getString(R.string.purchase))
                .showCancelButton(true)
                .setCancelClickListener(this::onCancelPurchase).setConfirmClickListener(this::onBuyPurchase)
                .show();
    }

    private void onCancelPurchase(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.cancel();
        // The event name is the constant followed by the runtime subclass name, so each subclass
        // is logged separately.
        EventTracker.logEvent(this, EventTracker.pvPurCancelreturn + getClass().getName());
    }

    private void onBuyPurchase(SweetAlertDialog sweetAlertDialog) {
        // The dialog is dismissed before the billing flow for the restore_data product is
        // launched. DocumentDetailActivity launches the same product id.
        sweetAlertDialog.dismiss();
        purchaseManager.launchPurchase(this, "restore_data");
        EventTracker.logEvent(this, EventTracker.pvPurBuy + getClass().getName());
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onResponseCode(int responseCode) {
        Map<String, String> params = new HashMap<>();
        params.put("responseCode", responseCode + "");
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage runs there. Only what == 1 is acted on, and obj must be a
     * String or the cast throws ClassCastException. Messages that arrive before a presenter exists
     * are dropped.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && presenter != null) {
                presenter.handleResult(adapter, (String) msg.obj);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 启动计时
        startTime = System.currentTimeMillis();

        // Must come before ButterKnife.bind and findViewById, because both read views from this
        // inflated layout.
        setContentView(getLayoutId());

        // Paired with the unregister call in onDestroy, which uses the same getViewKey.
        EventBusManager.getInstance().register(getViewKey(), this);

        setupActionBar(R.layout.sms_actionbar_layout);
        // Fills the @BindView fields from the layout that setContentView just inflated.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.barColor));
        initData();
        adapter = new SectionedRecyclerViewAdapter();
        recyclerView = setupRecyclerView(adapter, R.id.rc_list, 1);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // initViews runs before initPresenter, so anything initPresenter needs, the presenter
        // above all, must be ready by the end of initViews.
        initViews();
        initPresenter();

        initPurchaseManager();
    }

    @Override
    public void onDestroy() {
        // Releases the billing and event bus registrations from onCreate before super.onDestroy.
        purchaseManager.unregister(this);
        EventBusManager.getInstance().unregister(getViewKey());
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        EventTracker.logEvent(this, EventTracker.pvVideoPurSuccess + getClass().getName());
        // Redraws every row so that views depending on purchase state can change. The event name
        // again carries the subclass name.
        getAdapter().notifyDataSetChanged();
    }

    // UI

    @Override
    public void updateScanProgress(int currentValue, int max) {
        // Computes a percentage in float. For example, currentValue 3 and max 12 give 3 / 12.0 =
        // 0.25, which becomes 25. With max 0 and currentValue 0, the division gives NaN, the cast
        // gives 0, and the equal values show the completion text.
        int currProgress = (int) ((currentValue / (max * 1.0f)) * 100);
        progressBar.setProgress(currProgress);
        // Only an exact match with max shows the completion text. A currentValue above max shows a
        // percentage over 100.
        if (currentValue == max) {
            scanning.setText(R.string.scan_complete);
        } else {
            String s = getString(R.string.scanning);
            // Replaces every "0" in the scanning text with the percentage, so 25 turns each 0 into
            // 25.
            s = s.replaceAll("0", currProgress + "");
            scanning.setText(s);
        }
        String s = getString(R.string.scanning_detailed);
        // Only the literal "0 file" is replaced here, not every 0. For example, currentValue 7
        // turns "0 files found" into "7 items found".
        s = s.replaceAll("0 file", currentValue + " item");
        scanningDetailed.setText(s);
    }

    @Override
    public void setCurrentSelect(int currSelect) {
        // Writes straight into the presenter's field, so it throws NullPointerException if no
        // presenter is set.
        presenter.currentSelect = currSelect;
    }

    @Override
    public void setRecoverEnabled(boolean isSelected) {
        // Only the alpha changes, to 1 or 0.1. Clickability is left as it was.
        if (isSelected) {
            reRecove.setAlpha(1);
        } else {
            reRecove.setAlpha(0.1f);
        }
    }
}
