/*
 * Shows one SMS conversation without running a search of its own. It fetches the running
 * SmsActivity from EventBusManager by class name, then asks that screen's SmsSearchModel for the
 * section matching the "sectionId" extra and for that section's messages, and lists them in a
 * RecyclerView. The list is read once in onCreate, and the adapter is never notified of changes.
 * The action bar's up arrow finishes the activity.
 */
package com.solrenia.seach.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenia.seach.R;
import com.solrenia.seach.model.Bean;
import com.solrenia.seach.model.SMSBean;
import com.solrenia.seach.model.SMSection;
import com.solrenia.seach.model.SmsViewHolder;

import common.EventBusManager;

import java.util.List;

import search.SmsSearchModel;

/**
 * Lists every message of the conversation whose section id the "sectionId" extra carries, as
 * found by the running SmsActivity.
 */
public class SmsDetailedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_detailed);
        // The theme may supply no action bar, and then the up arrow is not enabled.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Depends on SmsActivity having been stored in EventBusManager under its class name and
        // still being there; the cast assumes the stored object is that activity.
        SmsActivity smsActivity = (SmsActivity) EventBusManager.getInstance().get(SmsActivity.class.getName());
        SmsSearchModel presenter = smsActivity.presenter;
        // -1 is the value used when the extra is absent.
        SMSection section = presenter.getSection(getIntent().getLongExtra("sectionId", -1));
        // The title shows the conversation's address.
        setTitle(section.address);
        List<Bean> messages = presenter.getSectionBeans(section);

        RecyclerView list = findViewById(R.id.sms_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<SmsViewHolder>() {
            @NonNull
            @Override
            public SmsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new SmsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sms, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull SmsViewHolder holder, int position) {
                // The cast is needed because the list holds the base Bean type; every item of an
                // SMS section must be an SMSBean.
                SMSBean bean = (SMSBean) messages.get(position);
                holder.bodyText.setText(bean.getBody());
                holder.addressText.setText(bean.getAddress());
                // DateFormat.format treats the long as epoch milliseconds and renders it with the
                // section's "yyyy-MM-dd HH:mm" pattern in the device locale.
                holder.dateText.setText(section.dateFormat.format(bean.date));
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home; finishing pops back to whichever screen
        // started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
