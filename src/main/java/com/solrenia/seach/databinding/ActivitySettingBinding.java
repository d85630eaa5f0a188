/*
 * Looks up the back button, the notification switch and the subscription row once by id.
 * setOnClickListener covers only the back button and the row, since the switch is driven by a
 * checked-change listener that its screen sets.
 */
package com.solrenia.seach.databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.solrenia.seach.R;

/**
 * Binding for layout activity_setting, written as data binding generates it.
 */
public final class ActivitySettingBinding extends ViewDataBinding {
    public final TextView ivBack;
    public final Switch switchNotify;
    public final TextView itemSubscription;

    private ActivitySettingBinding(View root) {
        // Zero observed fields, so the switch state changes only through explicit calls.
        super(null, root, 0);
        ivBack = root.findViewById(R.id.iv_back);
        switchNotify = root.findViewById(R.id.switch_notify);
        itemSubscription = root.findViewById(R.id.item_subscription);
    }

    /**
     * Wraps without inflating; the root must already contain these ids or the fields are null.
     */
    public static ActivitySettingBinding bind(View root) {
        return new ActivitySettingBinding(root);
    }

    /**
     * Hands the listener to each clickable view.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        ivBack.setOnClickListener(onClickListener);
        itemSubscription.setOnClickListener(onClickListener);
    }
}
