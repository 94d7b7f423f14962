/*
 * Fills the right-hand column with one block per MaintenanceContentInfo group: a title and a grid
 * of the group's GridInfo items. Each getView builds a new HomeItemAdapter for the group's items,
 * plus a click listener that sends the group's id and the tapped item's id to the
 * MaintenanceContentListener passed in.
 */
package com.car.nwbd.ui.businessCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.car.nwbd.Interface.MaintenanceContentListener;
import com.car.nwbd.bean.MaintenanceContentInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.widget.GridViewForScrollView;

import java.util.List;

public class RightAdapter extends BaseAdapter {

    private Context context;
    private List<MaintenanceContentInfo> foodDatas;
    private MaintenanceContentListener maintenanceContentListener;

    public RightAdapter(Context context, List<MaintenanceContentInfo> foodDatas, MaintenanceContentListener maintenanceContentListener) {
        this.context = context;
        this.foodDatas = foodDatas;
        this.maintenanceContentListener = maintenanceContentListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no blocks are shown.
        if (foodDatas != null) {
            return foodDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return foodDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MaintenanceContentInfo dataBean = foodDatas.get(position);
        final List<MaintenanceContentInfo.GridInfo> dataList = dataBean.getGridlistInfo();
        ViewHold mHold;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_right, null);
            mHold = new ViewHold();
            mHold.gridView = (GridViewForScrollView) convertView.findViewById(R.id.gridView);
            mHold.blank = (TextView) convertView.findViewById(R.id.blank);

            convertView.setTag(mHold);
        } else {
            mHold = (ViewHold) convertView.getTag();
        }

        // A fresh adapter on every bind, so a recycled row's grid drops the previous group's
        // items.
        HomeItemAdapter adapter = new HomeItemAdapter(context, dataList);
        mHold.blank.setText(dataBean.getName());
        mHold.gridView.setAdapter(adapter);
        mHold.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the tapped cell in this group's grid and hides the row
                // position; dataBean and dataList are the values captured at bind time.
                maintenanceContentListener.onSucceeMaintenanceContent(dataBean.getId(), dataList.get(position).getId());
            }
        });

        return convertView;
    }

    private static class ViewHold {
        private TextView blank;
        private GridViewForScrollView gridView;

    }
}
