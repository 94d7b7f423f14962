/*
 * Shows a static About screen with a fixed title, the installed version name and a back control.
 * BaseActivity calls CreateView first to set the layout and register the activity, then initView
 * binds the views and makes the title bar transparent, then loadData fills in the text. Tapping
 * the back area closes the screen.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PackageInfoUtil;
import com.car.nwbd.widget.ActivityTaskManager;

public class PersonCenterSetAboutActivity extends BaseActivity {
    private TextView titleTv;
    private ImageView backIv;
    private RelativeLayout rlBack;
    private TextView versionTv;

    private RelativeLayout titleRl;
    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_center_set_about);
        // Registered under its class name, so other code can find or close this activity through
        // ActivityTaskManager.
        ActivityTaskManager.putActivity("PersonCenterSetAboutActivity", this);
    }

    @Override
    public void initView() {
        titleTv = (TextView) getView(R.id.text_title_tv);
        backIv = (ImageView) getView(R.id.backIv);
        backIv.setImageResource(R.mipmap.icon_back);

        rlBack = (RelativeLayout) getView(R.id.back);
        // The back area uses this activity as its click listener, which onClick handles.
        rlBack.setOnClickListener(this);

        titleRl = (RelativeLayout) getView(R.id.title__manage_list);
        // An all-zero ARGB value gives a fully transparent title bar, so the layout behind it
        // shows through.
        titleRl.setBackgroundColor(Color.parseColor("#00000000"));

        versionTv = (TextView) getView(R.id.tv_activity_person_center_set_about_version);
    }

    @Override
    public void loadData() {
        titleTv.setText("关于示例应用");
        titleTv.setTextColor(getResources().getColor(R.color.colorWhite));
        String version = PackageInfoUtil.getVersionName();
        // The version name gets a "v" prefix, so version 2.1 is shown as "v2.1".
        versionTv.setText("v" + version);
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled, and any other click is ignored.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
