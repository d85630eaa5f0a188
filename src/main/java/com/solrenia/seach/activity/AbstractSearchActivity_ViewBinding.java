/*
 * Fills the seven @BindView fields of AbstractSearchActivity from a view tree and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument one searches any root it is given. Every lookup is required, so a missing id or a
 * view of another class throws, naming the quoted field in the message.
 */
package com.solrenia.seach.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.solrenia.seach.R;

import butterknife.internal.Utils;

public class AbstractSearchActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind. unbind uses it to detect a repeated
     * call.
     */
    public AbstractSearchActivity target;

    @UiThread
    public AbstractSearchActivity_ViewBinding(AbstractSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AbstractSearchActivity_ViewBinding(AbstractSearchActivity target, View source) {
        this.target = target;

        target.bar_text = Utils.findRequiredViewAsType(source, R.id.bar_text, "field 'bar_text'", TextView.class);
        target.scanningDetailed = Utils.findRequiredViewAsType(source, R.id.scanning_detailed, "field 'scanningDetailed'", TextView.class);
        target.tv_noting = Utils.findRequiredViewAsType(source, R.id.tv_noting, "field 'tv_noting'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.scan_progress_bar, "field 'progressBar'", NumberProgressBar.class);
        target.scanning = Utils.findRequiredViewAsType(source, R.id.scanning, "field 'scanning'", TextView.class);
        target.reRecove = Utils.findRequiredViewAsType(source, R.id.recove, "field 'reRecove'", RelativeLayout.class);
        target.rc_list = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rc_list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbstractSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind throws IllegalStateException instead of
        // nulling the fields again.
        this.target = null;

        target.bar_text = null;
        target.scanningDetailed = null;
        target.tv_noting = null;
        target.progressBar = null;
        target.scanning = null;
        target.reRecove = null;
        target.rc_list = null;
    }
}
