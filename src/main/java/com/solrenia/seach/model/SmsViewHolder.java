/*
 * Holds the four views of one item_sms row. They are looked up once when the holder is made, so
 * rebinding a reused row only sets text without new lookups.
 */
package com.solrenia.seach.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenia.seach.R;

public class SmsViewHolder extends RecyclerView.ViewHolder {
    public final TextView bodyText;
    public final TextView addressText;
    public final TextView dateText;
    public final View itemLayout;

    /**
     * view must be an inflated item_sms row, or the fields whose ids are missing stay null.
     */
    public SmsViewHolder(View view) {
        super(view);
        bodyText = view.findViewById(R.id.body_text);
        addressText = view.findViewById(R.id.address_text);
        dateText = view.findViewById(R.id.date_text);
        itemLayout = view.findViewById(R.id.item_layout);
    }
}
