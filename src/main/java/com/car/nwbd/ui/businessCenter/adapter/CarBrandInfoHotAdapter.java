/*
 * Backs a RecyclerView of hot car brands, with each cell showing a name and a logo loaded through
 * PicassoUtils. A click on a cell's layout is passed by position to the
 * OnRecyclerViewItemClickListener set through setOnItemClickListener. The brand list is held by
 * reference and can be swapped with setItemList.
 */
package com.car.nwbd.ui.businessCenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.car.nwbd.bean.CarBrandInfo.HotCarBrand;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class CarBrandInfoHotAdapter extends RecyclerView.Adapter<CarBrandInfoHotAdapter.ItemHolder> {

    private final Context myContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * The empty default is replaced in the constructor, so getItemCount relies on the list passed
     * there or to setItemList not being null.
     */
    private List<HotCarBrand> mItemBeanList = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public CarBrandInfoHotAdapter(Context context,
                                  List<HotCarBrand> listHotCar) {
        this.myContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mItemBeanList = listHotCar;
    }

    @Override
    public int getItemCount() {
        return mItemBeanList.size();
    }

    private Object getItem(int position) {
        return mItemBeanList.get(position);
    }

    /**
     * Only swaps the reference; the caller must notify the adapter before the RecyclerView
     * redraws.
     */
    public void setItemList(List<HotCarBrand> itemList) {
        this.mItemBeanList = itemList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the cell keeps its layout params and
        // RecyclerView adds it itself.
        View view = mLayoutInflater.inflate(R.layout.car_brand_info_top_adapter, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        Object item = getItem(position);

        if (null != item) {
            HotCarBrand obj = (HotCarBrand)item;
            holder.carBrandName.setText(obj.getName());
            PicassoUtils.setImageUrl(obj.getLogo(), holder.carIcon);

            // Each bind sets a new listener that replaces the one from the cell's previous item;
            // it captures the position at bind time.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnItemClickListener must be called before any cell is clicked, because
                    // the field starts as null.
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Implemented by the screen that hosts the list; it receives the adapter position of the
     * tapped brand.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    /**
     * view holder
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView carBrandName;
        private ImageView carIcon;
        private LinearLayout layout = null;

        ItemHolder(View view) {
            super(view);
            carBrandName = (TextView) view.findViewById(R.id.car_brand_name);
            carIcon = (ImageView) view.findViewById(R.id.car_icon);
            layout = (LinearLayout)view.findViewById(R.id.layout);
        }
    }
}
