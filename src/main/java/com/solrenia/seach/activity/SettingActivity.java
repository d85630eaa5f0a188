/*
 * A settings screen that reads and writes ControllerModel. The switch shows getSetNotify when the
 * screen is created, and each toggle stores the new value through setSetNotify. The subscription
 * row hands off to ControllerModel.Unsubscribe for the weekly plan, and the back button finishes.
 */
package com.solrenia.seach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.solrenia.seach.R;
import com.solrenia.seach.databinding.ActivitySettingBinding;
import com.solrenia.seach.model.ControllerModel;

/**
 * The notifications switch and the way to manage the subscription.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public ActivitySettingBinding binding;

    /**
     * Expects an Activity context, since the intent carries no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.barColor));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        binding.setOnClickListener(this);
        // The checked state is set before the listener is attached, so this first setChecked does
        // not write the value back.
        binding.switchNotify.setChecked(ControllerModel.getSetNotify());
        binding.switchNotify.setOnCheckedChangeListener((button, checked) -> ControllerModel.setSetNotify(checked));
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivBack) {
            finish();
        } else if (v == binding.itemSubscription) {
            // Passes this activity and the weekly product id; what happens next is decided inside
            // Unsubscribe.
            ControllerModel.Unsubscribe(this, ControllerModel.subsSKUSWeekly);
        }
    }
}
