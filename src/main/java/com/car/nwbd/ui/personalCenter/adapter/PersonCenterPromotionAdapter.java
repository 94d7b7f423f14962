/*
 * Lists the people the user has recommended in a RecyclerView. Each RecommendPerson row shows
 * avatar, name, mobile, company count, order count, commission and how many people they
 * recommended in turn. setInfoList replaces the data and refreshes at once. The phone icon opens a
 * call dialog for the person's mobile through DialogUtils, reporting to the PhoneListener set with
 * setPhoneListener, and does nothing while no listener is set.
 */
package com.car.nwbd.ui.personalCenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.nwbd.BaseAdapter.AutoRVAdapter;
import com.car.nwbd.BaseAdapter.ViewHolder;
import com.car.nwbd.Interface.PhoneListener;
import com.car.nwbd.okHttpUtils.Config;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.DialogUtils;
import com.car.nwbd.tools.FloatUtils;
import com.car.nwbd.tools.IntegerUtils;
import com.car.nwbd.tools.PicassoUtils;
import com.car.nwbd.ui.personalCenter.model.RecommendPerson;

import java.util.List;

public class PersonCenterPromotionAdapter extends AutoRVAdapter {
    /**
     * Can be set at any time, since the click handler reads the field when tapped rather than when
     * the row is bound.
     */
    public void setPhoneListener(PhoneListener phoneListener) {
        this.phoneListener = phoneListener;
    }

    private Context context;
    private List<RecommendPerson> infoList;
    private PhoneListener phoneListener;

    public void setInfoList(List<RecommendPerson> infoList) {
        this.infoList = infoList;
        this.notifyDataSetChanged();
    }

    public PersonCenterPromotionAdapter(Context context, List<RecommendPerson> infoList) {
        super(context, infoList);
        this.context = context;
        this.infoList = infoList;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ImageView iv_pic = viewHolder.getImageView(R.id.iv_pic);
        TextView tv_name = viewHolder.getTextView(R.id.tv_name);
        TextView tv_tel = viewHolder.getTextView(R.id.tv_tel);
        TextView tv_total_order = viewHolder.getTextView(R.id.tv_total_order);
        TextView tv_income = viewHolder.getTextView(R.id.tv_income);
        TextView tv_promoter = viewHolder.getTextView(R.id.tv_promoter);
        TextView tv_promoter_company = viewHolder.getTextView(R.id.tv_promoter_company);
        ImageView iv_tel = viewHolder.getImageView(R.id.iv_tel);

        // Declared final so the click handler below can dial this row's person.
        final RecommendPerson recommendPerson = infoList.get(position);
        tv_name.setText(recommendPerson.getName());
        tv_tel.setText(recommendPerson.getMobile());
        tv_promoter_company.setText(recommendPerson.getCompanyCount());
        // The order and recommendation counts are parsed by IntegerUtils and joined to an empty
        // string, so setText receives text. The commission is parsed by FloatUtils and shown after
        // "¥".
        tv_total_order.setText("" + IntegerUtils.parseString(recommendPerson.getOrderCount()));
        tv_income.setText("¥" + FloatUtils.parseString(recommendPerson.getCommission()));
        tv_promoter.setText("" + IntegerUtils.parseString(recommendPerson.getRecommendCount()));
        // The avatar path is relative to the open image API base and is drawn cropped to a circle.
        PicassoUtils.CreateImageCircular(Config.getOpenImageApi() + recommendPerson.getHead(), iv_pic);
        iv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (phoneListener != null) {
                    // Code 1 is the same call action code the business list uses for its phone
                    // dialog.
                    DialogUtils.showDialog(recommendPerson.getMobile(), phoneListener, 1, context);
                }
            }
        });


    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_person_promotion;
    }
}
