/*
 * Shows one SMS conversation as a section of a sectioned RecyclerView. It holds the conversation's
 * messages, binds them into item_sms rows, and keeps a tri-state select value in step with the
 * messages' own selections. Clicking a row opens SmsDetailedActivity for this section, or the
 * purchase dialog when access has not been bought. The constructor's SearchView must be an
 * SmsActivity, because every handler casts context to it and reads selections through its
 * presenter.
 */
package com.solrenia.seach.model;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import common.SearchView;

import com.solrenia.seach.R;
import com.solrenia.seach.activity.SmsActivity;
import com.solrenia.seach.activity.SmsDetailedActivity;
import com.solrenia.seach.util.AdsUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SMSection extends AbstractSection<SMSBean> implements Serializable {
    private static final long serialVersionUID = 1L;
    public String address;

    public SMSection() {
        super(SectionParameters
                .builder()
                .itemResourceId(R.layout.item_sms)
                .build());
    }

    /**
     * Calls this() first so the item layout parameters are set, then takes a fresh id from the
     * shared counter and resets num to 0.
     */
    public SMSection(SearchView searchView, String address, long date, List<SMSBean> list) {
        this();
        this.id = ids.incrementAndGet();
        this.list = list;
        this.context = searchView;
        this.address = address;
        this.date = date;
        num = new AtomicInteger(0);
    }

    private void onClickItem(SMSBean sMSBean) {
        SmsActivity smsActivity = (SmsActivity) context;
        if (!hasBuy()) {
            smsActivity.showPurchaseDialog(1);
            return;
        }
        Intent intent = new Intent(smsActivity, SmsDetailedActivity.class);
        Bundle b = new Bundle();
        // Only the section id travels in the extras, so the detail screen must look the section up
        // by it.
        b.putLong("sectionId", this.id);
        intent.putExtras(b);
        smsActivity.startActivity(intent);
    }

    // select states: 1 = selected, 2 = partly selected, 3 = not selected
    public void checkBean(SMSBean bean) {
        // Toggles between unselected (3) and selected (1); a bean in any other state, such as 2,
        // becomes 3.
        bean.select = bean.select == 3 ? 1 : 3;
        SmsActivity mContext = (SmsActivity) context;
        int selectSize = 0;
        List<Bean> list = mContext.presenter.getSectionBeans(this);
        for (Bean sectionBean : list) {
            if (sectionBean.getSelect() == 1) {
                selectSize++;
            }
        }
        // Recover stays enabled while any message of the conversation is still selected.
        if (selectSize > 0) {
            mContext.setRecoverEnabled(true);
        } else {
            mContext.setRecoverEnabled(false);
        }
        // Example: with 2 of 5 messages selected the section becomes 2. An empty list counts 0 and
        // hits the first branch, so it gives 3.
        if (selectSize == 0) {
            this.select = 3;
        } else if (selectSize == list.size()) {
            this.select = 1;
        } else {
            this.select = 2;
        }
    }


    @Override
    public void doUpdate(SectionedRecyclerViewAdapter adapter, int select, boolean mHasBuy) {
        // Writes the same select value onto every message in the section, then refreshes only the
        // first item position in its adapter.
        SectionAdapter holder = adapter.getAdapterForSection(this);
        List<Bean> list = ((SmsActivity) context).presenter.getSectionBeans(this);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(select);
        }
        this.select = select;
        holder.notifyItemChanged(0);
    }

    @Override
    public int getContentItemsTotal() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new SmsViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SmsViewHolder itemHolder = (SmsViewHolder) holder;
        final SMSBean bean = list.get(position);
        SmsActivity mContext = (SmsActivity) context;
        // Highlighting applies only when a non-empty keyword occurs in the text and access is
        // bought; otherwise the masked text from SMSBean is shown, so the highlighted full text
        // appears only for buyers.
        if (mContext.presenter.keyword != null && !mContext.presenter.keyword.equals("")) {
            if (bean.getBody().contains(mContext.presenter.keyword) && hasBuy())
                AdsUtils.highlight(bean.getBody(), itemHolder.bodyText, mContext.presenter.keyword);
            else itemHolder.bodyText.setText(bean.getBody(hasBuy()));

            // The address line appends the num counter in parentheses, for example "(3)".
            if (bean.getAddress().contains(mContext.presenter.keyword) && hasBuy())
                AdsUtils.highlight(bean.getAddress() + "(" + num.get() + ")", itemHolder.addressText, mContext.presenter.keyword);
            else
                itemHolder.addressText.setText(bean.getAddress(hasBuy()) + "(" + num.get() + ")");
        } else {
            itemHolder.bodyText.setText(bean.getBody(hasBuy()));
            itemHolder.addressText.setText(bean.getAddress(hasBuy()) + "(" + num.get() + ")");
        }

        // Uses the section's date, not the message's own, so every row shows the conversation
        // date.
        itemHolder.dateText.setText(dateFormat.format(date));
        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(bean);
            }
        });
    }

    /**
     * Counts selections the same way as checkBean, but also sets the box icon: all selected shows
     * the on icon, none shows the off icon, and a mix shows the partial icon. An empty list shows
     * the off icon.
     */
    public void updateSelectBox(ImageView selectBox) {
        int selectSize = 0;
        List<Bean> list = ((SmsActivity) context).presenter.getSectionBeans(this);
        for (Bean sectionBean : list) {
            if (sectionBean.getSelect() == 1) {
                selectSize++;
            }
        }
        if (selectSize == 0) {
            selectBox.setImageResource(R.drawable.box_center_empty_off);
            select = 3;
        } else if (selectSize == list.size()) {
            selectBox.setImageResource(R.drawable.box_center_empty_on);
            select = 1;
        } else {
            selectBox.setImageResource(R.drawable.box_center_empty);
            select = 2;
        }
    }
}
