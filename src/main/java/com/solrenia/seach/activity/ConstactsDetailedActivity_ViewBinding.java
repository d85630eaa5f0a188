/*
 * Fills two view fields of ConstactsDetailedActivity: name_text from phone_name_text and reRecove
 * from recove. unbind clears them again. Both lookups are required, so a missing id or a wrong
 * view class fails in the constructor. The one-argument constructor searches from the window decor
 * view. unbind nulls target before the fields, so calling it twice throws IllegalStateException.
 */
package com.solrenia.seach.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.solrenia.seach.R;

import butterknife.internal.Utils;

public class ConstactsDetailedActivity_ViewBinding implements Unbinder {
    @UiThread
    public ConstactsDetailedActivity_ViewBinding(ConstactsDetailedActivity target, View source) {
        this.target = target;

        target.name_text = Utils.findRequiredViewAsType(source, R.id.phone_name_text, "field 'name_text'", TextView.class);
        target.reRecove = Utils.findRequiredViewAsType(source, R.id.recove, "field 'reRecove'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ConstactsDetailedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name_text = null;
        target.reRecove = null;
    }
    public ConstactsDetailedActivity target;
    @UiThread
    public ConstactsDetailedActivity_ViewBinding(ConstactsDetailedActivity target) {
        this(target, target.getWindow().getDecorView());
    }
}
