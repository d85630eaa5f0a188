/*
 * Fills three view fields of CalllogsDetailedActivity: name_text from phone_name_text, num_text
 * from phone_num_text, and reRecove from recove. unbind clears them again. Each lookup is
 * required, so a layout lacking any of these ids fails in the constructor. The one-argument
 * constructor searches from the window decor view. Because unbind nulls target first, a second
 * call throws IllegalStateException.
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

public class CalllogsDetailedActivity_ViewBinding implements Unbinder {
    @UiThread
    public CalllogsDetailedActivity_ViewBinding(CalllogsDetailedActivity target, View source) {
        this.target = target;

        target.name_text = Utils.findRequiredViewAsType(source, R.id.phone_name_text, "field 'name_text'", TextView.class);
        target.num_text = Utils.findRequiredViewAsType(source, R.id.phone_num_text, "field 'num_text'", TextView.class);
        target.reRecove = Utils.findRequiredViewAsType(source, R.id.recove, "field 'reRecove'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CalllogsDetailedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name_text = null;
        target.num_text = null;
        target.reRecove = null;
    }
    /**
     * Set by the constructor and cleared by the first unbind.
     */
    public CalllogsDetailedActivity target;
    @UiThread
    public CalllogsDetailedActivity_ViewBinding(CalllogsDetailedActivity target) {
        this(target, target.getWindow().getDecorView());
    }
}
