package com.lxj.xpopup.core;

/**
 * Stand-in for XPopup's PopupInfo: how a popup may be dismissed.
 */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
}
