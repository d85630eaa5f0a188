package com.solrenia.seach.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.solrenia.seach.R;

/**
 * Binding for layout activity_restoring, written as data binding generates it.
 */
public final class ActivityRestoringBinding extends ViewDataBinding {
    public final TextView btnDone;

    private ActivityRestoringBinding(View root) {
        super(null, root, 0);
        btnDone = root.findViewById(R.id.btn_done);
    }

    public static ActivityRestoringBinding bind(View root) {
        return new ActivityRestoringBinding(root);
    }

    /**
     * Hands the listener to each clickable view.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        btnDone.setOnClickListener(onClickListener);
    }
}
