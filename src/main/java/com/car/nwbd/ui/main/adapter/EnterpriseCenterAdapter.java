/*
 * A ListView adapter that shows one titled section per ModulesEntity. Each section holds a nested
 * three-column grid RecyclerView that EnterpriseTwoAdapter fills with that entity's modules.
 * Tapping a grid cell passes the module's id, as a string, and its name to the
 * PersonalCenterListener given in the constructor.
 */
package com.car.nwbd.ui.main.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.car.nwbd.Interface.PersonalCenterListener;
import com.car.nwbd.bean.ModulesBean;
import com.car.nwbd.bean.ModulesEntity;
import com.car.nwbd.salesman.R;
import com.car.nwbd.widget.OnItemClickListener;

import java.util.List;

public class EnterpriseCenterAdapter extends BaseAdapter {

    private List<ModulesEntity> list;
    private Activity activity;
    private PersonalCenterListener personalCenterListener;

    public EnterpriseCenterAdapter(Activity activity, List<ModulesEntity> list, PersonalCenterListener personalCenterListener) {
        this.list = list;
        this.activity = activity;
        this.personalCenterListener = personalCenterListener;
    }

    /**
     * A null argument empties the list currently held, which is the caller's own list when it came
     * from the constructor. Otherwise the new list is kept by reference, not copied.
     */
    public void setData(List<ModulesEntity> list) {
        if (null == list) {
            this.list.clear();
            notifyDataSetChanged();
            return;
        }
        this.list = list;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates a row and its holder only when no recycled view is offered, and reads the
        // holder back from the tag otherwise.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.enterprise_item_view, null);
            viewHolder.titleName = (TextView) convertView.findViewById(R.id.titleName);
            viewHolder.listView = (RecyclerView) convertView.findViewById(R.id.listView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ModulesEntity data = list.get(position);
        viewHolder.titleName.setText(TextUtils.isEmpty(data.getName()) ? "" : data.getName());
        List<ModulesBean> list = data.getModule();
        // A new layout manager and inner adapter are attached on every bind, so a recycled row
        // never shows the previous section's modules or click handler.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        viewHolder.listView.setLayoutManager(gridLayoutManager);
        EnterpriseTwoAdapter adapter = new EnterpriseTwoAdapter(activity);
        viewHolder.listView.setAdapter(adapter);
        adapter.setData(list);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position) {
                // This position indexes the inner grid, so it picks from the captured entity's
                // module list, not from the outer list.
                personalCenterListener.onSucceeMaintenanceContent(data.getModule().get(position).getId() + "", data.getModule().get(position).getName());
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView titleName;
        private RecyclerView listView;
    }
}
