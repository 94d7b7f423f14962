/*
 * Shows an order-management screen with three tabs whose pages come from OrderPagerAdapter1 inside
 * a ViewPager. Tapping a tab moves the pager and changes which of three RelativeLayout indicators
 * is visible. Swiping a page selects the matching tab, so the two controls stay in step. The view
 * is inflated and wired once and then reused on later onCreateView calls, and getInstance hands
 * out one shared instance.
 */
package com.car.nwbd.ui.main.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.base.BaseFragment;
import com.car.nwbd.salesman.R;
import com.car.nwbd.ui.main.adapter.OrderPagerAdapter1;

/**
 * 订单管理
 */
public class OrderFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View rootView;
    public TabLayout tabLayout;
    private ViewPager viewPager;
    private OrderPagerAdapter1 orderPagerAdapter;
    private RelativeLayout tab1, tab2, tab3;
    public TextView text_unread_msg;

    /**
     * Created lazily and returned by getInstance; later calls reuse it together with its cached
     * rootView.
     */
    private static OrderFragment fragment;

    public static OrderFragment getInstance() {
        if (fragment == null) {
            fragment = new OrderFragment();
        }
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept when the view is recreated, so initView runs only the first time and
        // the tab and page listeners are not registered twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.receipt_task_fragment, container, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLoading();
    }

    private void initView() {
        TextView title_textview = (TextView) rootView.findViewById(R.id.title_text_tv);
        title_textview.setText("订单管理");
        viewPager = (ViewPager) getView(rootView, R.id.viewPager);
        tabLayout = (TabLayout) getView(rootView, R.id.tabLayout);
        tab1 = (RelativeLayout) getView(rootView, R.id.tab1);
        tab2 = (RelativeLayout) getView(rootView, R.id.tab2);
        tab3 = (RelativeLayout) getView(rootView, R.id.tab3);
        text_unread_msg = (TextView) getView(rootView, R.id.text_unread_msg);

        //TabLayout选中监听
        TabLayout.OnTabSelectedListener tabChangeListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Each position makes exactly one of tab1, tab2 and tab3 visible; position 0 also
                // passes the unread-message TextView to TranslatedFragment.
                switch (tab.getPosition()) {
                    case 0:
                        TranslatedFragment.setTextViewListener(text_unread_msg);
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
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // The listener is registered before the tabs are added, so adding the first tab with
        // selected set to true runs the position-0 branch and sets the starting indicators.
        tabLayout.addOnTabSelectedListener(tabChangeListener);

        tabLayout.addTab(tabLayout.newTab().setText("待接单"), true);
        tabLayout.addTab(tabLayout.newTab().setText("维修中"));
        tabLayout.addTab(tabLayout.newTab().setText("历史订单"));

        //适配ViewPager
        orderPagerAdapter = new OrderPagerAdapter1(getChildFragmentManager());
        viewPager.setAdapter(orderPagerAdapter);
        //设置ViewPager页面改变监听
        viewPager.addOnPageChangeListener(this);
        // The limit equals the adapter's page count, so every order page is kept alive while
        // swiping instead of being rebuilt.
        viewPager.setOffscreenPageLimit(orderPagerAdapter.getCount());

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * ViewPager页面选中监听
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // Selecting the tab runs onTabSelected, which moves the pager to the page it already
        // shows; a tab that is already selected goes to the empty onTabReselected instead.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Empty: onActivityCreated calls it, but this fragment loads nothing at that point.
     */
    @Override
    public void initLoading() {

    }

    @Override
    public void onClick(View v) {

    }
}
