/*
 * Holds the account screen's views. The constructor finds seven views by id in the root, once, and
 * bind wraps the constructor. setOnClickListener covers the back button, the VIP row and three
 * menu items, while tvVip and ivVip only display.
 */
package com.solrenia.seach.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.solrenia.seach.R;

/**
 * Binding for layout activity_mine, written as data binding generates it.
 */
public final class ActivityMineBinding extends ViewDataBinding {
    public final TextView ivBack;
    public final LinearLayout layoutVip;
    public final ShapeTextView tvVip;
    public final ImageView ivVip;
    public final TextView itemRate;
    public final TextView itemFeedback;
    public final TextView itemSetting;

    private ActivityMineBinding(View root) {
        // No binding component and no observed fields, so these views change only when code sets
        // them.
        super(null, root, 0);
        ivBack = root.findViewById(R.id.iv_back);
        layoutVip = root.findViewById(R.id.layout_vip);
        tvVip = root.findViewById(R.id.tv_vip);
        ivVip = root.findViewById(R.id.iv_vip);
        itemRate = root.findViewById(R.id.item_rate);
        itemFeedback = root.findViewById(R.id.item_feedback);
        itemSetting = root.findViewById(R.id.item_setting);
    }

    public static ActivityMineBinding bind(View root) {
        return new ActivityMineBinding(root);
    }

    /**
     * Hands the listener to each clickable view.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        ivBack.setOnClickListener(onClickListener);
        // The VIP layout takes the click, so taps on its child text and image reach the same
        // listener unless those children are made clickable themselves.
        layoutVip.setOnClickListener(onClickListener);
        itemRate.setOnClickListener(onClickListener);
        itemFeedback.setOnClickListener(onClickListener);
        itemSetting.setOnClickListener(onClickListener);
    }
}
