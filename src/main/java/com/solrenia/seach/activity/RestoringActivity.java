/*
 * A one-button screen. onCreate tints the status bar, inflates the layout through data binding and
 * routes clicks to onClick, where the done button finishes the activity and returns to the screen
 * below it.
 */
package com.solrenia.seach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.solrenia.seach.R;
import com.solrenia.seach.databinding.ActivityRestoringBinding;

/**
 * Tells the user the restore is done.
 */
public class RestoringActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate and null before it.
     */
    public ActivityRestoringBinding binding;

    /**
     * Expects an Activity context, since the intent carries no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RestoringActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.barColor));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_restoring);
        // One listener serves every clickable view the binding exposes, and onClick tells them
        // apart by identity.
        binding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares view references, so a click from any other view handed this listener is
        // ignored.
        if (v == binding.btnDone) {
            finish();
        }
    }
}
