package com.google.android.ump;

import android.content.Context;

/**
 * Stand-in for Google's User Messaging Platform: no consent form is needed here, so ads may be
 * requested.
 */
public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return () -> true;
    }
}
