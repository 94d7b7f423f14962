/*
 * Supplies the three pages of an order pager, giving each position the fragment returned by that
 * fragment class's getInstance.
 */
package com.car.nwbd.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.car.nwbd.ui.main.activity.CompletedOrderFragment;
import com.car.nwbd.ui.main.activity.OrderFragment;
import com.car.nwbd.ui.main.activity.RepairOrderFragment;
import com.car.nwbd.ui.main.activity.TranslatedFragment;

public class OrderPagerAdapter1 extends FragmentPagerAdapter {

    public OrderPagerAdapter1(FragmentManager fm) {
        super(fm);
    }

    /**
     * 得到每个页面
     */
    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to TranslatedFragment, RepairOrderFragment and
        // CompletedOrderFragment. With getCount at 3, the default branch is reached only by a
        // direct call with some other position.
        switch (position) {
            case 0:

                return TranslatedFragment.getInstance();
            case 1:

                return RepairOrderFragment.getInstance();
            case 2:

                return CompletedOrderFragment.getInstance();
            default:
                return OrderFragment.getInstance();
        }

    }

    /**
     * 页面的总个数
     */
    @Override
    public int getCount() {
        // Must match the cases above. Raising it would show OrderFragment for the extra positions.
        return 3;
    }

}
