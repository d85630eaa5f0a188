/*
 * Inflates its layout, binds the name field and the restore row by id, and fills the name once
 * from the intent; nothing changes it afterwards.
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
 * Shows the name of a found contact, from the "name" extra.
 */
public class ConstactsDetailedActivity extends AppCompatActivity {
    @BindView(R.id.phone_name_text)
    TextView name_text;
    /**
     * Bound by id but given no listener in this class.
     */
    @BindView(R.id.recove)
    RelativeLayout reRecove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constacts_detailed);
        // Must come after setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        // An absent "name" extra yields null, which shows as an empty field.
        name_text.setText(getIntent().getStringExtra("name"));
    }
}
