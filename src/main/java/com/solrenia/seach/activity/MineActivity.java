/*
 * Profile screen with a VIP row and rate, feedback and settings items. onCreate binds the layout,
 * routes all clicks to onClick and restyles the VIP row for weekly subscribers. A non-subscriber's
 * VIP tap opens the trial screen, while a subscriber gets a toast. Rating shows a toast once done
 * and otherwise opens the rating dialog; feedback and settings hand off directly.
 */
package com.solrenia.seach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import common.FeedbackHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.solrenia.seach.R;
import com.solrenia.seach.databinding.ActivityMineBinding;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.util.RatingManager;

public class MineActivity extends BaseActivity implements View.OnClickListener {
    public ActivityMineBinding binding;

    public static void start(Context context) {
        Intent intent = new Intent(context, MineActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only subscribers get the gray row, the solid tvVip background and the VIP icon; everyone
     * else keeps the layout's style. clearSolidGradientColors drops any gradient so the solid
     * color shows, and intoBackground applies the builder's changes to tvVip.
     */
    public final void setupVipButton() {
        if (ControllerModel.isSubsWeekly()) {
            // 设置背景
            binding.layoutVip.setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.btn_mine_gray));
            ShapeDrawableBuilder shapeDrawableBuilder = binding.tvVip.getShapeDrawableBuilder();
            shapeDrawableBuilder.setSolidColor(0xFFD49F33);
            shapeDrawableBuilder.clearSolidGradientColors();
            shapeDrawableBuilder.intoBackground();
            binding.ivVip.setImageResource(R.drawable.ic_mine_vip);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.barColor));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mine);
        binding.setOnClickListener(this);
        setupVipButton();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivBack) {
            finish();
        } else if (v == binding.layoutVip) {
            // Read at click time, so a subscription gained after onCreate changes what this tap
            // does, even though the style set in setupVipButton is not refreshed.
            boolean isSubs = ControllerModel.isSubsWeekly();
            if (!isSubs) {
                TryActivity.start(this);
            } else {
                ToastUtils.showLong(getString(R.string.mine_vip_tip));
            }
        } else if (v == binding.itemRate) {
            // An earlier rating shows only a toast, and the dialog never opens again.
            if (ControllerModel.isRating()) {
                ToastUtils.showShort(getString(R.string.mine_is_rating));
            } else {
                RatingManager.getInstance().showRatingDialog(this, false);
            }
        } else if (v == binding.itemFeedback) {
            FeedbackHelper.sendFeedback();
        } else if (v == binding.itemSetting) {
            SettingActivity.start(this);
        }
    }
}
