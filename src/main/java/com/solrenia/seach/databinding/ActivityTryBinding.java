/*
 * Finds the close button, the price text and the subscribe button once in the root.
 * setOnClickListener wires the two buttons and leaves the price text passive.
 */
package com.solrenia.seach.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.solrenia.seach.R;

/**
 * Binding for layout activity_try, written as data binding generates it.
 */
public final class ActivityTryBinding extends ViewDataBinding {
    public final TextView ivClose;
    public final TextView tvPrice;
    public final TextView btnSubscribe;

    private ActivityTryBinding(View root) {
        // Zero observed fields, so the price text changes only through an explicit setText.
        super(null, root, 0);
        ivClose = root.findViewById(R.id.iv_close);
        tvPrice = root.findViewById(R.id.tv_price);
        btnSubscribe = root.findViewById(R.id.btn_subscribe);
    }

    /**
     * The root must contain all three ids, or those fields are null.
     */
    public static ActivityTryBinding bind(View root) {
        return new ActivityTryBinding(root);
    }

    /**
     * Hands the listener to each clickable view.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        ivClose.setOnClickListener(onClickListener);
        btnSubscribe.setOnClickListener(onClickListener);
    }
}
