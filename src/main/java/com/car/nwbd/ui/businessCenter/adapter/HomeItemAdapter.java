/*
 * Feeds a grid of maintenance content items, with each cell showing a name, an icon and a
 * selection mark. The item's selected flag decides both the mark drawable and which of its two
 * picture paths is loaded. Picture paths are appended to the base from Config.getOpenImageApi()
 * and loaded without a placeholder. Cells are recycled through a ViewHold kept in the view tag.
 */
package com.car.nwbd.ui.businessCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.nwbd.bean.MaintenanceContentInfo;
import com.car.nwbd.okHttpUtils.Config;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PicassoUtils;

import java.util.List;

public class HomeItemAdapter extends BaseAdapter {

    private Context context;
    private List<MaintenanceContentInfo.GridInfo> foodDatas;

    public HomeItemAdapter(Context context, List<MaintenanceContentInfo.GridInfo> foodDatas) {
        this.context = context;
        this.foodDatas = foodDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        if (foodDatas != null){
            return foodDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // The index must be below getCount, and the list must not be null.
        return foodDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaintenanceContentInfo.GridInfo foodBean = foodDatas.get(position);
        ViewHold mHold;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_category, null);

            mHold = new ViewHold();
            mHold.tv_name = (TextView) (convertView.findViewById(R.id.item_home_name));
            mHold.iv_icon = (ImageView) (convertView.findViewById(R.id.item_album));
            mHold.iv_isSelect = (ImageView) (convertView.findViewById(R.id.iv_isSelect));

            convertView.setTag(mHold);
        } else {

            mHold = (ViewHold) convertView.getTag();
        }

        mHold.tv_name.setText(foodBean.getName());
        // Only the string "1" counts as selected. Any other value, null included, takes the
        // unselected branch, and calling equals on the literal keeps a null flag from throwing.
        if ("1".equals(foodBean.getSelected())){
            mHold.iv_isSelect.setBackgroundResource(R.mipmap.content_select);
            // Plain string concatenation, so any separator between the base and the path must
            // already be in one of the two values.
            PicassoUtils.setImageUrlnoPlaceholder(Config.getOpenImageApi() + foodBean.getPicUrlSelected(), mHold.iv_icon);
        }else {
            mHold.iv_isSelect.setBackgroundResource(R.mipmap.content_normal);
            PicassoUtils.setImageUrlnoPlaceholder(Config.getOpenImageApi() + foodBean.getPicUrlUnselected(), mHold.iv_icon);
        }
        return convertView;
    }

    private static class ViewHold {
        private TextView tv_name;
        private ImageView iv_icon;
        private ImageView iv_isSelect;
    }
}
