/*
 * Rank screen that only inflates activity_person_center_rank and registers itself in
 * ActivityTaskManager under "PersonCenterRankActivity". It binds no views, loads no data and
 * ignores clicks.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.os.Bundle;
import android.view.View;

import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.salesman.R;
import com.car.nwbd.widget.ActivityTaskManager;

public class PersonCenterRankActivity extends BaseActivity {


    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_center_rank);
        ActivityTaskManager.putActivity("PersonCenterRankActivity", this);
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
