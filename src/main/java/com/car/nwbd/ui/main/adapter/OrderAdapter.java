/*
 * Binds each OrderInfo to an item_order row and chooses which mark label and bottom panel to show
 * from the order's commission type and, for type "0", from its status. Each branch of
 * onBindViewHolder sets which mark labels and bottom panels are visible, fills in the texts, and
 * sets the visible panel's height by whether an address is present. It also installs click
 * handlers that pass a phone number to DialogUtils.showDialog together with the listener from
 * setPhoneListener. setData swaps the list and redraws, and getItemCount and binding both read
 * infoList, so they always agree on size.
 */
package com.car.nwbd.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.car.nwbd.BaseAdapter.AutoRVAdapter;
import com.car.nwbd.BaseAdapter.ViewHolder;
import com.car.nwbd.Interface.PhoneListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.bean.OrderInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.DateUtil;
import com.car.nwbd.tools.DialogUtils;
import com.car.nwbd.tools.Utility;

import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderAdapter extends AutoRVAdapter {
    /**
     * Passed to every phone dialog. It is read when a row is clicked, not when the row is bound,
     * so setting it after the list is shown still takes effect.
     */
    private PhoneListener phoneListener;
    /**
     * Used both to turn panel heights into pixels through dip2px and to show the phone dialogs.
     */
    private Context mContext;
    /**
     * The list that rows are read from. It starts as the list given to the constructor and is
     * replaced by setData.
     */
    private List<OrderInfo> infoList;

    public OrderAdapter(Context context, List<OrderInfo> orders) {
        super(context, orders);
        this.infoList = orders;
        this.mContext = context;
    }

    /**
     * Replaces the rows and redraws the whole list. On null it clears the list currently held
     * instead, which at first is the caller's own list from the constructor, so an empty list is
     * shown and getItemCount still has a list to read.
     */
    public void setData(List<OrderInfo> newInfoList) {
        if (newInfoList == null) {
            infoList.clear();
            notifyDataSetChanged();
            return;
        } else this.infoList = newInfoList;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    public void setPhoneListener(PhoneListener phoneListener) {
        this.phoneListener = phoneListener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderInfo orderInfo = infoList.get(position);
        // Concatenating an empty string turns the commission type into text so it can be matched
        // against the string codes below. Each branch sets the visibility of the mark labels and
        // panels it uses, because recycled rows would otherwise keep the previous order's layout.
        String commissionType = orderInfo.getOrderCommissionRecord().getCommissionType() + "";
        String status = orderInfo.getStatus();
        if ("0".equals(commissionType)) {
            holder.getTextView(R.id.tv_sales_mark).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_promote_mark).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_merchants_mark).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_netWork_mark).setVisibility(View.GONE);

            holder.getLinearLayout(R.id.ll_bottom_promote).setVisibility(View.GONE);
            holder.getRelativeLayout(R.id.re_bottom_merchants).setVisibility(View.GONE);
            holder.getRelativeLayout(R.id.ll_bottom_salesNoAnswer).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_bottom_network).setVisibility(View.GONE);

            // Status "9" shows ll_bottom_salesNoAnswer in place of ll_bottom_sales. Both panels
            // are toggled explicitly so a recycled row shows only one of them.
            if ("9".equals(status)) {
                holder.getRelativeLayout(R.id.ll_bottom_salesNoAnswer).setVisibility(View.VISIBLE);
                holder.getLinearLayout(R.id.ll_bottom_sales).setVisibility(View.GONE);
                // The cast needs the panel's parent to be a LinearLayout, or it throws
                // ClassCastException. With no address, the address line is hidden and the panel is
                // made shorter: 90 is passed to dip2px instead of 110, a difference of 20.
                if (Utility.isEmpty(orderInfo.getAddress())) {

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getRelativeLayout(R.id.ll_bottom_salesNoAnswer).getLayoutParams();
                    params.height = BaseActivity.dip2px(mContext, 90);
                    holder.getRelativeLayout(R.id.ll_bottom_salesNoAnswer).setLayoutParams(params);
                    holder.getTextView(R.id.tv_salesNoAnswerAddr).setVisibility(View.GONE);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getRelativeLayout(R.id.ll_bottom_salesNoAnswer).getLayoutParams();
                    params.height = BaseActivity.dip2px(mContext, 110);
                    holder.getRelativeLayout(R.id.ll_bottom_salesNoAnswer).setLayoutParams(params);
                    holder.getTextView(R.id.tv_salesNoAnswerAddr).setVisibility(View.VISIBLE);
                }
            } else {
                holder.getRelativeLayout(R.id.ll_bottom_salesNoAnswer).setVisibility(View.GONE);
                holder.getLinearLayout(R.id.ll_bottom_sales).setVisibility(View.VISIBLE);
                // The normal panel follows the same rule: 175 without an address and 190 with one,
                // a difference of 15.
                if (Utility.isEmpty(orderInfo.getAddress())) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getLinearLayout(R.id.ll_bottom_sales).getLayoutParams();
                    params.height = BaseActivity.dip2px(mContext, 175);
                    holder.getLinearLayout(R.id.ll_bottom_sales).setLayoutParams(params);
                    holder.getTextView(R.id.tv_salesrAddr).setVisibility(View.GONE);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getLinearLayout(R.id.ll_bottom_sales).getLayoutParams();
                    params.height = BaseActivity.dip2px(mContext, 190);
                    holder.getLinearLayout(R.id.ll_bottom_sales).setLayoutParams(params);
                    holder.getTextView(R.id.tv_salesrAddr).setVisibility(View.VISIBLE);
                }
            }
            // Both address views and the normal panel's fields are filled whatever the status is.
            // Only the visibility set above decides which panel appears.
            holder.getTextView(R.id.tv_salesNoAnswerAddr).setText("事故发生地：" + orderInfo.getAddress());
            holder.getTextView(R.id.tv_salesrAddr).setText("事故发生地：" + orderInfo.getAddress());
            holder.getTextView(R.id.tv_carMasterName).setText("车主：" + orderInfo.getName());
            holder.getTextView(R.id.tv_carType).setText(orderInfo.getBrandName());
            holder.getTextView(R.id.tv_license_plate_number).setText(orderInfo.getCarNumber());

            // The no-answer panel shows "未知" for a missing owner name and hides the brand line,
            // while the normal panel above prints the values as they are.
            if (!Utility.isEmpty(orderInfo.getName())) {
                holder.getTextView(R.id.tv_carMasterNameNoAnswer).setText("车主：" + orderInfo.getName());
            } else {
                holder.getTextView(R.id.tv_carMasterNameNoAnswer).setText("车主：未知");
            }
            if (!Utility.isEmpty(orderInfo.getBrandName())) {
                holder.getTextView(R.id.tv_carTypeNoAnswer).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_carTypeNoAnswer).setText(orderInfo.getBrandName());
            } else {
                holder.getTextView(R.id.tv_carTypeNoAnswer).setVisibility(View.GONE);
            }
            holder.getTextView(R.id.tv_license_plate_numberNoAnswer).setText(orderInfo.getCarNumber());

            holder.getTextView(R.id.tv_storeName).setText("维修厂：" + orderInfo.getCompanyName());
            holder.getTextView(R.id.tv_contactPerson).setText("联系人：" + orderInfo.getOrderCommissionRecord().getRelationName());
            // Each handler captures this row's orderInfo and replaces any listener from an earlier
            // bind, so a recycled row dials the order it now shows. The number is read at click
            // time.
            holder.getTextView(R.id.text_phone_carMaster).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showDialog(orderInfo.getMobile(), phoneListener, 1, mContext);
                }
            });
            holder.getTextView(R.id.text_phone_carMasterNoAnswer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showDialog(orderInfo.getMobile(), phoneListener, 1, mContext);
                }
            });
            // The repair shop button dials the commission record's relation mobile, not the
            // owner's mobile.
            holder.getTextView(R.id.text_phone_repairShops).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showDialog(orderInfo.getOrderCommissionRecord().getRelationMobile(), phoneListener, 1, mContext);
                }
            });
            // Only in this branch does the mark label also carry the order id.
            holder.getTextView(R.id.tv_sales_mark).setText("订单号：" + orderInfo.getId());
        } else if ("1".equals(commissionType) || "6".equals(commissionType)) {
            // Codes "1" and "6" share the promote panel. It shows the relation name as 推广人 and
            // dials the relation mobile.
            holder.getTextView(R.id.tv_sales_mark).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_promote_mark).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_merchants_mark).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_netWork_mark).setVisibility(View.GONE);
            holder.getLinearLayout(R.id.ll_bottom_sales).setVisibility(View.GONE);
            holder.getLinearLayout(R.id.ll_bottom_promote).setVisibility(View.VISIBLE);
            holder.getRelativeLayout(R.id.re_bottom_merchants).setVisibility(View.GONE);
            holder.getRelativeLayout(R.id.ll_bottom_salesNoAnswer).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_bottom_network).setVisibility(View.GONE);

            holder.getTextView(R.id.tv_promoteAddr).setText("事故发生地：" + orderInfo.getAddress());
            holder.getTextView(R.id.tv_name_promote).setText("推广人：" + orderInfo.getOrderCommissionRecord().getRelationName());
            holder.getTextView(R.id.text_phone_promoter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showDialog(orderInfo.getOrderCommissionRecord().getRelationMobile(), phoneListener, 1, mContext);
                }
            });
            // The promote panel's height is 55 without an address and 83 with one, so the address
            // line adds 28. The LinearLayout.LayoutParams cast applies here as well.
            if (Utility.isEmpty(orderInfo.getAddress())) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getLinearLayout(R.id.ll_bottom_promote).getLayoutParams();
                params.height = BaseActivity.dip2px(mContext, 55);
                holder.getLinearLayout(R.id.ll_bottom_promote).setLayoutParams(params);
                holder.getTextView(R.id.tv_promoteAddr).setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getLinearLayout(R.id.ll_bottom_promote).getLayoutParams();
                params.height = BaseActivity.dip2px(mContext, 83);
                holder.getLinearLayout(R.id.ll_bottom_promote).setLayoutParams(params);
                holder.getTextView(R.id.tv_promoteAddr).setVisibility(View.VISIBLE);
            }
        } else if ("2".equals(commissionType) || "4".equals(commissionType) || "5".equals(commissionType)) {
            // Codes "2", "4" and "5" share the merchants panel. It shows the shop and contact like
            // type "0", but has a single call button, which dials the relation mobile.
            holder.getTextView(R.id.tv_sales_mark).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_promote_mark).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_merchants_mark).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_netWork_mark).setVisibility(View.GONE);

            holder.getLinearLayout(R.id.ll_bottom_sales).setVisibility(View.GONE);
            holder.getLinearLayout(R.id.ll_bottom_promote).setVisibility(View.GONE);
            holder.getRelativeLayout(R.id.re_bottom_merchants).setVisibility(View.VISIBLE);
            holder.getRelativeLayout(R.id.ll_bottom_salesNoAnswer).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_bottom_network).setVisibility(View.GONE);

            holder.getTextView(R.id.tv_store_merchants).setText("维修厂：" + orderInfo.getCompanyName());
            holder.getTextView(R.id.tv_contactMerchantsPerson).setText("联系人：" + orderInfo.getOrderCommissionRecord().getRelationName());
            holder.getTextView(R.id.tv_merchantsAddr).setText("事故发生地：" + orderInfo.getAddress());
            holder.getTextView(R.id.text_phone_repairmMrchantsShops).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showDialog(orderInfo.getOrderCommissionRecord().getRelationMobile(), phoneListener, 1, mContext);
                }
            });
            // The merchants panel's height is 84 without an address and 110 with one, a difference
            // of 26.
            if (Utility.isEmpty(orderInfo.getAddress())) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getRelativeLayout(R.id.re_bottom_merchants).getLayoutParams();
                params.height = BaseActivity.dip2px(mContext, 84);
                holder.getRelativeLayout(R.id.re_bottom_merchants).setLayoutParams(params);
                holder.getTextView(R.id.tv_merchantsAddr).setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getRelativeLayout(R.id.re_bottom_merchants).getLayoutParams();
                params.height = BaseActivity.dip2px(mContext, 110);
                holder.getRelativeLayout(R.id.re_bottom_merchants).setLayoutParams(params);
                holder.getTextView(R.id.tv_merchantsAddr).setVisibility(View.VISIBLE);
            }

        } else if ("3".equals(commissionType)) {
            // Code "3" shows a single text line with the commission, or "未完成" when the commission
            // is empty. This panel has no click handler and no height change.
            holder.getTextView(R.id.tv_sales_mark).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_promote_mark).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_merchants_mark).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_netWork_mark).setVisibility(View.VISIBLE);

            holder.getLinearLayout(R.id.ll_bottom_sales).setVisibility(View.GONE);
            holder.getRelativeLayout(R.id.ll_bottom_salesNoAnswer).setVisibility(View.GONE);
            holder.getLinearLayout(R.id.ll_bottom_promote).setVisibility(View.GONE);
            holder.getRelativeLayout(R.id.re_bottom_merchants).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_bottom_network).setVisibility(View.VISIBLE);
            if (!Utility.isEmpty(orderInfo.getOrderCommissionRecord().getCommission())) {
                holder.getTextView(R.id.tv_bottom_network).setText("所得收益：" + orderInfo.getOrderCommissionRecord().getCommission());
            } else {
                holder.getTextView(R.id.tv_bottom_network).setText("未完成");
            }
        }
        // Runs for every code, including codes that match no branch. createTime must parse as a
        // long, or Long.parseLong throws NumberFormatException and the bind fails.
        holder.getTextView(R.id.tv_order_time).setText(DateUtil.formatDate(DateUtil.FORMAT_DATE_TIME, Long.parseLong(orderInfo.getCreateTime())));
    }

    /**
     * Every row uses the same item_order layout, which contains all the panels toggled above.
     */
    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_order;
    }
}
