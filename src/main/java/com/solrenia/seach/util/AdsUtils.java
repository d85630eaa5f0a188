package com.solrenia.seach.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrenia.seach.R;
import com.solrenia.seach.model.ControllerModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdsUtils {

    /**
     * The text itself for a buyer; otherwise its first keep characters and a '*' for each of the
     * rest. maskText("13800138000", false, 3) gives "138********".
     */
    public static String maskText(String text, boolean hasBuy, int keep) {
        if (hasBuy || text == null || text.length() <= keep) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, keep));
        for (int i = keep; i < text.length(); i++) {
            masked.append('*');
        }
        return masked.toString();
    }

    /**
     * Sets text on view with every occurrence of keyword coloured. keyword must not be empty.
     */
    public static void highlight(String text, TextView view, String keyword) {
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(view.getContext(), R.color.highlight);
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }

    /**
     * The event time sent with each tracked event.
     */
    public static String getTrackingValue() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * A buyer of the in-app product sees no ads.
     */
    public static boolean isAdFree() {
        return ControllerModel.isInAppData();
    }

    public static boolean isNumeric(String s) {
        return !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s);
    }
}
