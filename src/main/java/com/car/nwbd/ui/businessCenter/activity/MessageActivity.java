package com.car.nwbd.ui.businessCenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.salesman.R;
import com.car.nwbd.ui.main.Fragment.ReadFragment;
import com.car.nwbd.ui.main.Fragment.UnreadFragment;
import com.car.nwbd.widget.ActivityTaskManager;
import com.car.nwbd.widget.SuperViewPager;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private RelativeLayout rl_back;
    private TextView title_text_tv;

    private RelativeLayout rl_tab1;
    private RelativeLayout rl_tab2;

    private SuperViewPager mViewPager;

    private TextView tv_publicMessage;
    private TextView tv_remindMessage;

    private TextView tv_remindMessageLine;
    private TextView tv_publicMessageLine;

    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        ActivityTaskManager.putActivity("MessageActivity", this);
    }

    @Override
    public void initView() {

        mViewPager = (SuperViewPager) getView(R.id.viewPager);
        tv_publicMessageLine = (TextView) getView(R.id.tv_publicMessageLine);
        tv_remindMessageLine = (TextView) getView(R.id.tv_remindMessageLine);
        tv_publicMessage = (TextView) getView(R.id.tv_publicMessage);
        tv_remindMessage = (TextView) getView(R.id.tv_remindMessage);

        rl_tab1 = (RelativeLayout) getView(R.id.rl_tab1);
        rl_tab2 = (RelativeLayout) getView(R.id.rl_tab2);

        rl_back = (RelativeLayout) getView(R.id.back);
        title_text_tv = (TextView) getView(R.id.text_title_tv);
        rl_back.setOnClickListener(this);
        title_text_tv.setText("消息");

        rl_tab1.setOnClickListener(new MyOnClickListener(0));
        rl_tab2.setOnClickListener(new MyOnClickListener(1));
    }


    @Override
    public void loadData() {
        // Page order fixes the tab mapping: page 0 is UnreadFragment for tab 0, and page 1 is
        // ReadFragment for tab 1.
        mFragmentList.add(new UnreadFragment());
        mFragmentList.add(new ReadFragment());
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so no onPageSelected fires for the
        // first page and setView is not called here.
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes arrive here and taps go through MyOnClickListener. Both paths call setView, so
        // the highlight follows the current page.
        setView(position);
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * index is fixed when the listener is constructed and must be a valid page, 0 or 1.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            setView(index);
            mViewPager.setCurrentItem(index);
        }
    }

    public void clealView() {
        tv_remindMessage.setTextColor(Color.parseColor("#666666"));
        tv_publicMessage.setTextColor(Color.parseColor("#666666"));
        tv_remindMessageLine.setVisibility(View.INVISIBLE);
        tv_publicMessageLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Highlights one tab. clealView first turns both labels grey (#666666) and hides both
     * underlines. Then index 0 marks the remind tab and index 1 the public tab in #333333. Any
     * other index leaves both unmarked.
     */
    public void setView(int index) {
        clealView();
        switch (index) {
            case 0:
                tv_remindMessageLine.setVisibility(View.VISIBLE);
                tv_remindMessage.setTextColor(Color.parseColor("#333333"));
                break;

            case 1:
                tv_publicMessageLine.setVisibility(View.VISIBLE);
                tv_publicMessage.setTextColor(Color.parseColor("#333333"));
                break;
        }
    }

}
