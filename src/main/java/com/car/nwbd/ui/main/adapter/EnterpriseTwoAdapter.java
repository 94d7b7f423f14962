/*
 * A RecyclerView adapter for the grid of module cells inside each enterprise section, showing each
 * module's name and icon. The icon URL is built by appending the module's icon path to
 * Config.getOpenImageApi(), and PicassoUtils loads it into the cell. Data arrives only through
 * setData, and getItem and getItemCount both read the same list.
 */
package com.car.nwbd.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.nwbd.base.BaseRecyclerAdapter;
import com.car.nwbd.bean.ModulesBean;
import com.car.nwbd.okHttpUtils.Config;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseTwoAdapter extends BaseRecyclerAdapter<EnterpriseTwoAdapter.MyViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private List<ModulesBean> list = new ArrayList<>();
    Context context;


    public EnterpriseTwoAdapter(Activity context) {
        this.context = context;
    }

    /**
     * A null argument empties the current list in place. Otherwise the given list is kept by
     * reference, and later changes made by the caller show after the next notify.
     */
    public void setData(List<ModulesBean> list) {
        if (null == list) {
            this.list.clear();
            notifyDataSetChanged();
            return;
        }
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onMyBindViewHolder(MyViewHolder holder, int position) {
        ModulesBean data = getItem(position);
        // Null or empty names show as blank text.
        holder.text_name.setText(TextUtils.isEmpty(data.getName()) ? "" : data.getName());
        PicassoUtils.setImageUrl(Config.getOpenImageApi() + data.getIcon(), holder.icon);
    }

    @Override
    public MyViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.enterprise_two_view1, parent, false));
    }

    @Override
    public ModulesBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text_name;
        private ImageView icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            text_name = (TextView) itemView.findViewById(R.id.name);
            // The icon is looked up by the support library's R.id.icon, not the app's R, so the
            // item layout must use that id for its image.
            icon = (ImageView) itemView.findViewById(android.support.v4.R.id.icon);
        }
    }

}
