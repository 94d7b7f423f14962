/*
 * Lists reward records from SignInfo in a RecyclerView, labelling each one as a sign-in or a share
 * reward and showing its amount and creation time.
 */
package com.car.nwbd.ui.personalCenter.adapter;

import android.content.Context;

import com.car.nwbd.BaseAdapter.AutoRVAdapter;
import com.car.nwbd.BaseAdapter.ViewHolder;
import com.car.nwbd.bean.SignInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.BigDecimalUtils;
import com.car.nwbd.tools.DateUtil;
import com.car.nwbd.tools.Utility;

import java.math.BigDecimal;
import java.util.List;

public class ForwardAdapter extends AutoRVAdapter {
    private Context context;
    private List<SignInfo> infos;

    public ForwardAdapter(Context context, List<SignInfo> infos) {
        super(context, infos);
        this.context = context;
        this.infos = infos;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        //0为签到奖励
        if ("0".equals("" + infos.get(i).getAmountType())) {
            viewHolder.getTextView(R.id.text_title).setText("签到奖励");
        } else {
            viewHolder.getTextView(R.id.text_title).setText("分享奖励");
        }
        // The amount string is parsed as a BigDecimal, rounded to two decimal places by
        // BigDecimalUtils and shown with a leading "+".
        viewHolder.getTextView(R.id.text_money).setText("+" + BigDecimalUtils.round(new BigDecimal(infos.get(i).getAmount()), 2));

        if (!Utility.isEmpty(infos.get(i))) {
            // createDate is parsed as a long and formatted with FORMAT_DATE_TIME; the check before
            // it tests the item itself, not the date.
            viewHolder.getTextView(R.id.text_time).setText(DateUtil.formatDate(DateUtil.FORMAT_DATE_TIME, Long.parseLong(infos.get(i).getCreateDate())));
        }
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.dialog_forward;
    }
}
