/*
 * Shows one zoomable PhotoView for each string in imgList, loading it through Glide when its page
 * is created and removing the view when the pager discards the page. The inflated page view itself
 * is the key that instantiateItem returns, which is why isViewFromObject compares by identity.
 */
package com.car.nwbd.ui.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.car.nwbd.salesman.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> imgList;

    public ViewPagerAdapter(Context context, List<String> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        // Reads the list the caller passed in, so a later change to that list is counted once
        // notifyDataSetChanged is called.
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItemView(R.layout.view_pager_img);
        PhotoView img = (PhotoView) view.findViewById(R.id.img_iv);
        Glide.with(context).load(imgList.get(position)).into(img);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // changes to imgList appear instead of old images.
        return POSITION_NONE;
    }


    /**
     * Inflates without a parent. instantiateItem then attaches the view to the container itself.
     */
    private View getItemView(int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null, false);
    }
}
