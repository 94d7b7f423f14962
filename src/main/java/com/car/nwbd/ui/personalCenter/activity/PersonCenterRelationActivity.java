/*
 * Sets the layout and registers itself in CreateView, looks up its views in initView, then wires
 * title, back button, pager, adapter and tabs in loadData, which uses the fields that initView
 * fills and so needs it to have run first.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.salesman.R;
import com.car.nwbd.ui.businessCenter.activity.FragmentAdapter;
import com.car.nwbd.widget.ActivityTaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Relations screen, opened from the personal center's module "2": the businesses the salesman
 * brought in ("我的业务") and the people he promoted ("我的推广"), one tab each. Every page loads
 * its own data when it is created.
 */
public class PersonCenterRelationActivity extends BaseActivity {
    private RelativeLayout back;
    private TextView titleTv;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_center_relation);
        // Registered as "PersonCenterRelationActivity", so ActivityTaskManager.removeActivity or
        // closeAllActivityExceptOne with that name reaches this screen; opening a second one
        // replaces the first entry.
        ActivityTaskManager.putActivity("PersonCenterRelationActivity", this);
    }

    @Override
    public void initView() {
        back = (RelativeLayout) getView(R.id.back);
        titleTv = (TextView) getView(R.id.text_title_tv);
        tabLayout = (TabLayout) getView(R.id.tabLayout_person_center_relation);
        viewPager = (ViewPager) getView(R.id.view_pager_person_center_relation);
    }

    @Override
    public void loadData() {
        titleTv.setText("企业关系");
        // The activity handles the back click itself in onClick, matching on R.id.back.
        back.setOnClickListener(this);

        // Page order is tab order.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new PersonCenterRelationBusinessFragment());
        fragments.add(new PersonCenterRelationPromotionFragment());
        String[] titles = {"我的业务", "我的推广"};

        // A limit equal to the page count means neither page is torn down when the other is shown,
        // so neither is created again and reloads.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#4285F4"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#4285F4"));
        // setupWithViewPager builds one tab per adapter page, and FragmentAdapter gives no page
        // titles, so the texts are set afterwards; titles must not outnumber the pages, as
        // getTabAt returns null past the last tab.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
