/*
 * Shows the user's companies in a RecyclerView, one Company per row with name, legal
 * representative, address, logo and a check-status badge. BusinessCompanyStatus maps each check
 * status to the badge's drawable and its width and height in dp. setInfoList replaces the data and
 * refreshes at once. Tapping the legal-person row opens a call dialog for the CEO's phone through
 * DialogUtils, which reports to the PhoneListener set with setPhoneListener.
 */
package com.car.nwbd.ui.personalCenter.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.BaseAdapter.AutoRVAdapter;
import com.car.nwbd.BaseAdapter.ViewHolder;
import com.car.nwbd.Interface.PhoneListener;
import com.car.nwbd.okHttpUtils.Config;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.DensityUtils;
import com.car.nwbd.tools.DialogUtils;
import com.car.nwbd.tools.PicassoUtils;
import com.car.nwbd.ui.personalCenter.model.BusinessCompanyStatus;
import com.car.nwbd.ui.personalCenter.model.Company;

import java.util.List;

public class PersonCenterBusinessAdapter extends AutoRVAdapter {
    /**
     * Can be called before or after binding, since the click handler reads the field when tapped.
     */
    public void setPhoneListener(PhoneListener phoneListener) {
        this.phoneListener = phoneListener;
    }

    private Context context;
    private List<Company> infoList;
    private PhoneListener phoneListener;

    public void setInfoList(List<Company> infoList) {
        this.infoList = infoList;
        this.notifyDataSetChanged();
    }

    public PersonCenterBusinessAdapter(Context context, List<Company> infoList) {
        super(context,infoList);
        this.context = context;
        this.infoList = infoList;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return infoList == null ? 0 : infoList.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ImageView iv_business_status =   viewHolder.getImageView(R.id.iv_business_status);
        ImageView iv_myBusinessPic =  viewHolder.getImageView(R.id.iv_myBusinessPic);
        TextView tv_myBusinessName =  viewHolder.getTextView(R.id.tv_myBusinessName);
        TextView tv_legal_person =  viewHolder.getTextView(R.id.tv_legal_person);
        TextView tv_address =  viewHolder.getTextView(R.id.tv_address);
        RelativeLayout rl_legal_person =  viewHolder.getRelativeLayout(R.id.rl_legal_person);

        final Company company = infoList.get(position);
        BusinessCompanyStatus type = BusinessCompanyStatus.typeOf(company.getCheckStatus());
        iv_business_status.setBackgroundResource(type.getDrawableId());
        // The dp width and height tied to the badge's status are converted to pixels for this
        // screen, so badges for different statuses can differ in size. The LinearLayout params
        // with vertical centring match a badge placed inside a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, type.getWidth()), DensityUtils.dip2px(context, type.getHeight()));
        params.gravity = Gravity.CENTER_VERTICAL;
        iv_business_status.setLayoutParams(params);
        tv_myBusinessName.setText(company.getName());
        tv_legal_person.setText(company.getCeo());
        tv_address.setText(company.getAddressDetail());
        // The stored image path is relative and is prefixed with the open image API base; the
        // default business picture is the placeholder.
        PicassoUtils.setImageUrl(Config.getOpenImageApi() + company.getImage_url(), iv_myBusinessPic, R.mipmap.ic_default_business_company);

        //法人电话
        rl_legal_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap does nothing, since the dialog would have nowhere to
                // report the choice.
                if (phoneListener != null) {
                    DialogUtils.showDialog(company.getCeoPhone(), phoneListener, 1, context);
                }
            }
        });

    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_my_business;
    }
}
