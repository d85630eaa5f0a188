/*
 * Holds the document detail screen's views. The private constructor looks up each view once by id
 * in the given root, and bind is the only way to make one. The fields are final, so an id missing
 * from the root leaves that field null for the life of the binding. setOnClickListener wires the
 * four buttons (back, watch ad, purchase and restore) but not the text fields or the purchase
 * layout.
 */
package com.solrenia.seach.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.solrenia.seach.R;

/**
 * Binding for layout activity_document_detail, written as data binding generates it.
 */
public final class ActivityDocumentDetailBinding extends ViewDataBinding {
    public final TextView ivBack;
    public final TextView btnWatchAd;
    public final TextView btnPurchase;
    public final TextView btnRestore;
    public final LinearLayout layoutPurchase;
    public final TextView tvPayTip;
    public final TextView tvFileName;
    public final TextView tvFileSize;
    public final TextView tvFileType;
    public final TextView tvFileDate;

    private ActivityDocumentDetailBinding(View root) {
        // No binding component and zero observed fields, so nothing rebinds automatically; values
        // change only when code sets them.
        super(null, root, 0);
        ivBack = root.findViewById(R.id.iv_back);
        btnWatchAd = root.findViewById(R.id.btn_watch_ad);
        btnPurchase = root.findViewById(R.id.btn_purchase);
        btnRestore = root.findViewById(R.id.btn_restore);
        layoutPurchase = root.findViewById(R.id.layout_purchase);
        tvPayTip = root.findViewById(R.id.tv_pay_tip);
        tvFileName = root.findViewById(R.id.tv_file_name);
        tvFileSize = root.findViewById(R.id.tv_file_size);
        tvFileType = root.findViewById(R.id.tv_file_type);
        tvFileDate = root.findViewById(R.id.tv_file_date);
    }

    /**
     * Wraps a root that is already inflated. A root without these ids gives null fields.
     */
    public static ActivityDocumentDetailBinding bind(View root) {
        return new ActivityDocumentDetailBinding(root);
    }

    /**
     * Hands the listener to each clickable view.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Passing null clears the listener on each of the four buttons.
        ivBack.setOnClickListener(onClickListener);
        btnWatchAd.setOnClickListener(onClickListener);
        btnPurchase.setOnClickListener(onClickListener);
        btnRestore.setOnClickListener(onClickListener);
    }
}
