package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's BasePopupView: the view shown in a dialog of its own, which honours the
 * PopupInfo's dismiss flags.
 */
public class BasePopupView extends FrameLayout {
    private final PopupInfo popupInfo;
    private Dialog dialog;

    public BasePopupView(Context context, PopupInfo popupInfo) {
        super(context);
        this.popupInfo = popupInfo;
    }

    /**
     * Shows at once without animation, unlike XPopup, which animates popups in.
     */
    public BasePopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.setContentView(this);
            dialog.setCancelable(popupInfo.isDismissOnBackPressed);
            dialog.setCanceledOnTouchOutside(popupInfo.isDismissOnTouchOutside);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isDismiss() {
        return !isShow();
    }
}
