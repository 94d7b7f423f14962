/*
 * Static about screen: it only inflates activity_about, binding no views, loading no data and
 * ignoring clicks.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.os.Bundle;
import android.view.View;

import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.salesman.R;

public class PerivsonCenterAboutActivity extends BaseActivity{

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

    }
}
