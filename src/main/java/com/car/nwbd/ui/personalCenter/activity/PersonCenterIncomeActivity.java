/*
 * Income screen with three tabs (pending, not cashed, cashed) over a ViewPager of three fragments.
 * Two listeners keep the tabs and the pager in step. Picking a tab moves the pager and shows its
 * matching tab1–tab3 indicator layout, and swiping a page selects its tab. loadData uses the views
 * and the "myreceiver" extra set in initView, so initView must run first. A non-empty "myreceiver"
 * opens the screen on the second page.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.widget.ActivityTaskManager;

import java.util.ArrayList;
import java.util.List;

public class PersonCenterIncomeActivity extends BaseActivity {
    private RelativeLayout titleRl;
    private RelativeLayout back;
    private ImageView backIv;
    private TextView titleTv;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RelativeLayout tab1;
    private RelativeLayout tab2;
    private RelativeLayout tab3;
    /**
     * A non-empty value means the screen opens on the not-cashed page instead of the first.
     */
    private String myreceiver;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_center_income);
        ActivityTaskManager.putActivity("PersonCenterIncomeActivity", this);
    }

    @Override
    public void initView() {
        myreceiver = getIntent().getStringExtra("myreceiver");

        titleRl = (RelativeLayout) getView(R.id.title__manage_list);
        back = (RelativeLayout) getView(R.id.back);
        backIv = (ImageView) getView(R.id.backIv);
        titleTv = (TextView) getView(R.id.text_title_tv);
        viewPager = (ViewPager) getView(R.id.view_pager_person_center_income);
        tabLayout = (TabLayout) getView(R.id.tabLayout_person_center_income);

        tab1 = (RelativeLayout) getView(R.id.tab1_person_center_income);
        tab2 = (RelativeLayout) getView(R.id.tab2_person_center_income);
        tab3 = (RelativeLayout) getView(R.id.tab3_person_center_income);

        // The first tab is selected before any listener is attached, so onTabSelected does not run
        // for it; the first indicator's visibility then comes from the layout.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.person_income_pend)),true);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.person_income_no_cash)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.person_income_cash)));

    }

    @Override
    public void loadData() {
        backIv.setImageResource(R.mipmap.icon_back);
        titleTv.setText(R.string.person_income);
        titleTv.setTextColor(getResources().getColor(R.color.colorWhite));
        titleRl.setBackgroundColor(getResources().getColor(R.color.google_blue));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCenterIncomeActivity.this.finish();
            }
        });

        // The list is final so the anonymous adapter can capture it; its order must match the tab
        // order, since positions are shared.
        final List<Fragment> fragments = new ArrayList<Fragment>();
        PersonInComePendingFragment fragment1 = new PersonInComePendingFragment();
        PersonInComeNoCashFragment fragment2 = new PersonInComeNoCashFragment();
        PersonInComeCashFragment fragment3 = new PersonInComeCashFragment();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        // A limit of 3 keeps all three fragments alive once created, instead of destroying pages
        // far from the current one.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moving the pager fires onPageSelected, which selects this same tab again. A tab
                // that is already selected only reaches the empty onTabReselected, so this does
                // not loop.
                viewPager.setCurrentItem(tab.getPosition());
                // Each case shows one indicator and marks the other two INVISIBLE, so they keep
                // their layout space; only positions 0 to 2 exist.
                switch (tab.getPosition()){
                    case 0:
                        tab1.setVisibility(View.VISIBLE);
                        tab2.setVisibility(View.INVISIBLE);
                        tab3.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        tab2.setVisibility(View.VISIBLE);
                        tab1.setVisibility(View.INVISIBLE);
                        tab3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        tab3.setVisibility(View.VISIBLE);
                        tab2.setVisibility(View.INVISIBLE);
                        tab1.setVisibility(View.INVISIBLE);
                        break;
                    default:break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getTabAt is non-null here because there are three tabs and three pages.
                // Selecting a tab runs onTabSelected, which updates the indicators after a swipe.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both listeners are attached by now, so jumping to page 1 also selects the second tab and
        // shows its indicator.
        if (!Utility.isEmpty(myreceiver)) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
