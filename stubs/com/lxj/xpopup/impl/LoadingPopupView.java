package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

/**
 * Stand-in for XPopup's LoadingPopupView: a spinner and an optional title.
 */
public class LoadingPopupView extends BasePopupView {

    public LoadingPopupView(Context context, PopupInfo popupInfo, CharSequence title) {
        super(context, popupInfo);
        LinearLayout content = new LinearLayout(context);
        content.addView(new ProgressBar(context));
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            content.addView(titleView);
        }
        addView(content);
    }
}
