package com.solrenia.seach.activity;

import com.solrenia.seach.R;
import com.solrenia.seach.model.ControllerModel;

import search.SmsSearchModel;

/**
 * The launcher: scans the device's SMS and lists one row per conversation.
 */
public class SmsActivity extends AbstractSearchActivity<SmsSearchModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms;
    }

    @Override
    public void initData() {
        presenter = new SmsSearchModel(this);
        ControllerModel.getInstance().checkSubsOrder(this);
    }

    @Override
    public void initViews() {
        bar_text.setText(R.string.sms_title);
    }
}
