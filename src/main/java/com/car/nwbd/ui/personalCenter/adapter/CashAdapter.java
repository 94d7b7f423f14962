/*
 * Shows withdrawal amount options in a RecyclerView inside SpecialActivity, each AmountInfo item
 * appearing twice as a price. The available balance given through setData decides, row by row,
 * whether ll_tab or ll_tab1 is visible. Tapping text_sumber_tv hands that item's id to
 * SpecialActivity.doMoney.
 */
package com.car.nwbd.ui.personalCenter.adapter;

import android.view.View;

import com.car.nwbd.BaseAdapter.AutoRVAdapter;
import com.car.nwbd.BaseAdapter.ViewHolder;
import com.car.nwbd.bean.AmountInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.personalCenter.activity.SpecialActivity;

import java.math.BigDecimal;
import java.util.List;

public class CashAdapter extends AutoRVAdapter {

    private SpecialActivity activity;
    private List<AmountInfo.ItemsBean> array;
    /**
     * Available balance as a decimal string. While it is empty, bound rows keep whatever tab
     * visibility they already had.
     */
    private String amount;

    public CashAdapter(SpecialActivity context, List<AmountInfo.ItemsBean> array) {
        super(context, array);
        this.activity = context;
        this.array = array;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.getTextView(R.id.text_price).setText(array.get(position).getAmount() + "元");
        viewHolder.getTextView(R.id.text_price_tv).setText(array.get(position).getAmount() + "元");

        if (!Utility.isEmpty(amount)) {
            BigDecimal bg01 = new BigDecimal(amount);
            double contPrice = bg01.doubleValue();
            BigDecimal bg02 = new BigDecimal(array.get(position).getAmount());
            double allPrice = bg02.doubleValue();
            // Both values are parsed as decimals and compared as doubles. With a balance of "50",
            // an item of "30" shows ll_tab1 and an item of "100" shows ll_tab; equal amounts count
            // as withdrawable.
            if (contPrice >= allPrice) {
                //可以提现
                viewHolder.getLinearLayout(R.id.ll_tab).setVisibility(View.GONE);
                viewHolder.getLinearLayout(R.id.ll_tab1).setVisibility(View.VISIBLE);
            } else {
                //不可以提现
                viewHolder.getLinearLayout(R.id.ll_tab).setVisibility(View.VISIBLE);
                viewHolder.getLinearLayout(R.id.ll_tab1).setVisibility(View.GONE);
            }
        }


        viewHolder.getTextView(R.id.text_sumber_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the item up by position when tapped, not when bound.
                activity.doMoney(array.get(position).getId());
            }
        });
    }

    /**
     * Stores the balance only; the rows change the next time they are bound.
     */
    public void setData(String amount) {
        this.amount = amount;
    }


    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_red;
    }
}
