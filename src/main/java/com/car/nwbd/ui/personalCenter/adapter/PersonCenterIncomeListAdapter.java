/*
 * Lists income orders in a ListView, showing each OrderModel's creation time, id, commission and a
 * label for the kind of commission. Orders whose status WithdrawType maps to WITH_DRAWNING get a
 * visible withdrawal icon and a blue amount; all others hide the icon and use black33. setInfoList
 * swaps the data and refreshes at once.
 */
package com.car.nwbd.ui.personalCenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.DateUtil;
import com.car.nwbd.tools.FloatUtils;
import com.car.nwbd.tools.LongUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.personalCenter.model.OrderModel;
import com.car.nwbd.ui.personalCenter.model.WithdrawType;

import java.util.List;

public class PersonCenterIncomeListAdapter extends BaseAdapter {

    private Context context;
    private List<OrderModel> infoList;

    public PersonCenterIncomeListAdapter(Context context, List<OrderModel> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    public void setInfoList(List<OrderModel> infoList) {
        this.infoList = infoList;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list is treated as empty.
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderModel orderModel = infoList.get(position);
        // A fresh row is inflated on every call and convertView is not reused, so nothing from a
        // previous row carries over into this one.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_person_income_order, null);
        TextView tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
        TextView tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
        TextView tv_income = (TextView) convertView.findViewById(R.id.tv_income);
        ImageView iv_withdrawal = (ImageView) convertView.findViewById(R.id.iv_withdrawal);
        TextView tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);

        // createTime is a string, turned into a long by LongUtils before date formatting.
        tv_order_time.setText(DateUtil.formatDate(DateUtil.FORMAT_DATE_TIME, LongUtils.parseString(orderModel.getCreateTime())));
        tv_order_number.setText(orderModel.getId());
        // The commission is parsed by FloatUtils and shown after a yuan sign.
        tv_income.setText("¥" + FloatUtils.parseString(orderModel.getCommission()));

        // Both branches set the icon and the colour, so each status maps to exactly one look.
        if (WithdrawType.type(orderModel.getStatus()) == WithdrawType.WITH_DRAWNING) {
            iv_withdrawal.setVisibility(View.VISIBLE);
            tv_income.setTextColor(Color.parseColor("#5189F5"));
        } else {
            iv_withdrawal.setVisibility(View.GONE);
            tv_income.setTextColor(context.getResources().getColor(R.color.black33));
        }
        String commissionType = orderModel.getCommissionType();
        // commissionType "11" labels the row as a red-packet reward and "101" as a push-order
        // red-packet reward. Empty, null or any other code falls back to plain earnings. The
        // isEmpty test runs first, so equals is never called on null.
        if (!Utility.isEmpty(commissionType) && commissionType.equals("11")) {
            tv_tip.setText(" 红包奖励:");
        } else if (!Utility.isEmpty(commissionType) && commissionType.equals("101")) {
            tv_tip.setText(" 推单红包奖励:");
        } else {
            tv_tip.setText(" 所得收益:");
        }
        return convertView;
    }
}
