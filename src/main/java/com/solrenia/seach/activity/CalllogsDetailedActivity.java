/*
 * Shows one call-log entry. Both fields are filled once in onCreate. A missing extra yields null,
 * and a TextView shows null text as empty.
 */
package com.solrenia.seach.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrenia.seach.R;

/**
 * Shows the name and number of a found call-log entry, from the "name" and "number" extras.
 */
public class CalllogsDetailedActivity extends AppCompatActivity {
    @BindView(R.id.phone_name_text)
    TextView name_text;
    @BindView(R.id.phone_num_text)
    TextView num_text;
    /**
     * Bound by id but given no listener in this class.
     */
    @BindView(R.id.recove)
    RelativeLayout reRecove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calllogs_detailed);
        // Must follow setContentView, since ButterKnife resolves the ids in the inflated layout;
        // before that the fields stay null.
        ButterKnife.bind(this);
        name_text.setText(getIntent().getStringExtra("name"));
        num_text.setText(getIntent().getStringExtra("number"));
    }
}
