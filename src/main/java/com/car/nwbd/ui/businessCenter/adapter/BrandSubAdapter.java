/*
 * Feeds a ListView with one text row per CarBrandSubInfo, showing only its name. The list is held
 * by reference, so changes the caller makes to it appear once the list view is refreshed. getView
 * reuses a recycled row when it gets one, reading the cached TextView from the view tag instead of
 * looking it up again.
 */
package com.car.nwbd.ui.businessCenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.car.nwbd.bean.CarBrandSubInfo;
import com.car.nwbd.salesman.R;

import java.util.List;

/**
 * 汽车品牌 adapter
 */
public class BrandSubAdapter extends BaseAdapter {
    /**
     * Shared with the caller; getCount and getItem read it directly, so it must not be null.
     */
    private List<CarBrandSubInfo> listInfo = null;
    private Context myContext = null;

    /**
     * The Activity serves only as the Context used to inflate rows.
     */
    public BrandSubAdapter(Activity activity, List<CarBrandSubInfo> listInfo) {
        this.listInfo = listInfo;
        this.myContext = activity;
    }

    @Override
    public int getCount() {
        return listInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return listInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderView = null;
        CarBrandSubInfo info = listInfo.get(position);

        if (convertView == null) {
            holderView = new ViewHolder();
            // Inflated with no parent, so layout params declared on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(myContext).inflate(R.layout.car_brand_sub_adapter, null);

            holderView.carName = (TextView) convertView.findViewById(R.id.car_name);

            convertView.setTag(holderView);
        } else {
            holderView = (ViewHolder) convertView.getTag();
        }
        // A null item or an empty name shows no name, so a recycled row drops the one it showed.
        if (null != info) {
            if (!TextUtils.isEmpty(info.getName())) {
                holderView.carName.setText(info.getName());
            } else {
                holderView.carName.setText("");
            }
        } else {
            holderView.carName.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView carName = null;
    }
}
