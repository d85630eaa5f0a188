package com.solrenia.seach.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;

/**
 * Base for the screens that draw their own title bar.
 */
public class BaseActivity extends AppCompatActivity {

    public void setStatusBarColor(int color) {
        StatusBarUtil.setColor(this, color);
    }
}
