/*
 * Shows an alphabetised list of HotCarInfo rows with a logo, a name and a letter header, and is
 * also that list's SectionIndexer. A section is the char code of the first character of a row's
 * sort letters, so 'B' is section 66. getView asks getSectionForPosition for the row's section and
 * then getPositionForSection for the first row of that section. Only that first row shows its
 * header, so each run of equal letters gets one title. Rows are recycled through a ViewHolder kept
 * in the view tag.
 */
package com.car.nwbd.ui.businessCenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.car.nwbd.bean.HotCarInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PicassoUtils;

import java.util.List;

public class CarBandAdpater extends BaseAdapter implements SectionIndexer {
    private List<HotCarInfo> hotCarInfos;
    private Activity activity;

    public CarBandAdpater(Activity activity, List<HotCarInfo> hotCarInfos) {
        this.hotCarInfos = hotCarInfos;
        this.activity = activity;

    }

    @Override
    public int getCount() {
        return hotCarInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return hotCarInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.car_brand_item_child_info_adapter, null);
            viewHolder.text_car_name = (TextView) view.findViewById(R.id.text_car_name);
            viewHolder.text_name = (TextView) view.findViewById(R.id.text_name);
            viewHolder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();

        }
        //得到当前分类的首字母的int值
        int section = getSectionForPosition(i);
        HotCarInfo mContent = hotCarInfos.get(i);
        //依据字母是否重复决定是否隐藏title
        if (i == getPositionForSection(section)) {
            viewHolder.text_name.setVisibility(View.VISIBLE);
            viewHolder.text_name.setText(hotCarInfos.get(i).getSortLetters());
        } else {
            // GONE rather than INVISIBLE, so a hidden header takes up no space in the row.
            viewHolder.text_name.setVisibility(View.GONE);
        }

        //设置车辆信息
        PicassoUtils.setImageUrl(mContent.getLogo(), viewHolder.iv_logo);
        viewHolder.text_car_name.setText(mContent.getName());

        return view;
    }
    class ViewHolder {
        TextView text_car_name;
        ImageView iv_logo;
        TextView text_name;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan from the top, so the first match wins; each call may walk the whole list,
        // and getView makes one call per row.
        for (int i = 0; i < getCount(); i++) {
            if (hotCarInfos.get(i).getSortLetters().toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        // Returns -1 when no row's letter matches, and -1 never equals a real row index in
        // getView.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Sort letters must be non-empty here, since charAt(0) throws on an empty string.
        return hotCarInfos.get(position).getSortLetters().charAt(0);
    }
}
