/*
 * Lists AreaBean names for the address picker in SelectAddrActivity, one area per ListView row.
 * Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.car.nwbd.ui.personalCenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.car.nwbd.bean.AreaBean;
import com.car.nwbd.salesman.R;
import com.car.nwbd.ui.personalCenter.activity.SelectAddrActivity;

import java.util.List;

public class SelectAddrAdapter extends BaseAdapter {

    private SelectAddrActivity activity;
    private List<AreaBean> list;

    public SelectAddrAdapter(SelectAddrActivity context, List<AreaBean> list) {
        this.activity = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when nothing is recycled; otherwise the holder from the tag is reused
            // and only the text changes.
            convertView = View.inflate(activity, R.layout.item_select_addr, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(list.get(position).getName());

        return convertView;
    }

    /**
     * Replaces the list reference only; the rows change once the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List<AreaBean> areas) {
        list = areas;
    }

    /**
     * Empties the list object currently held, which is the caller's own list, and triggers no
     * redraw.
     */
    public void cleal(){
        list.clear();
    }

    class ViewHolder {
        private TextView tv_name;

    }
}
