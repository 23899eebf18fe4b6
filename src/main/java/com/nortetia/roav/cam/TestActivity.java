/*
 * Activity that only shows the activity_test layout, with no presenter because createPresenter
 * returns null.
 */
package com.nortetia.roav.cam;

import android.os.Bundle;

import app.base.presenter.BasePresenter;
import com.nortetia.roav.base.ui.BaseActivity;

public class TestActivity extends BaseActivity {
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
