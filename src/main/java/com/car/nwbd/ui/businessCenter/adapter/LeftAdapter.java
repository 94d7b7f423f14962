/*
 * Drives the left-hand category list, where one row at a time is drawn as selected. The selected
 * index lives in selectItem and starts at 0. setSelectItem only stores it, so the caller must
 * refresh the list to move the highlight. Each row shows the category name and, when the category
 * has a number, that number in parentheses.
 */
package com.car.nwbd.ui.businessCenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.car.nwbd.bean.LeftInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.Utility;

import java.util.List;

public class LeftAdapter extends BaseAdapter {

    private List<LeftInfo> list;

    private Context context;
    /**
     * Index of the row drawn as selected; a value outside the list's range leaves every row
     * unselected.
     */
    private int selectItem = 0;

    public LeftAdapter(Context context, List<LeftInfo> leftBeans) {
        this.list = leftBeans;
        this.context = context;
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.item_left, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);
            holder.tv_redRemind = (TextView) convertView.findViewById(R.id.tv_redRemind);
            holder.item_number = (TextView) convertView.findViewById(R.id.item_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set every styled property, so a recycled row never keeps the look of the
        // row it showed before.
        if (position == selectItem) {
            holder.tv_name.setBackgroundColor(Color.WHITE);
            holder.item_number.setBackgroundColor(Color.WHITE);
            holder.tv_name.setTextColor(Color.parseColor("#5189f5"));
            holder.tv_mark.setVisibility(View.VISIBLE);
        } else {
            holder.tv_name.setBackgroundColor(Color.parseColor("#F2F3F4"));
            holder.item_number.setBackgroundColor(Color.parseColor("#F2F3F4"));
            holder.tv_name.setTextColor(Color.parseColor("#6A6C6E"));
            // INVISIBLE rather than GONE, so the mark keeps its space and the name does not shift
            // between selected and unselected rows.
            holder.tv_mark.setVisibility(View.INVISIBLE);
        }

        holder.tv_name.setText(list.get(position).getName());

        // The check is negated, so this branch runs when a number is present; for example, the
        // number "3" shows as "(3)".
        if (!Utility.isEmpty(list.get(position).getNumber())) {
            // The red reminder view stays hidden in both branches; only its text is kept up to
            // date.
            holder.tv_redRemind.setVisibility(View.GONE);
            holder.tv_redRemind.setText(list.get(position).getNumber());
            holder.item_number.setText("(" + list.get(position).getNumber() + ")");
        } else {
            holder.tv_redRemind.setVisibility(View.GONE);
            // Cleared so a recycled row does not show the count of its previous category.
            holder.item_number.setText("");
        }
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_mark;
        private TextView tv_redRemind;
        private TextView item_number;
    }
}
