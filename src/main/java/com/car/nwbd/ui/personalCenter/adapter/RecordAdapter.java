/*
 * Lists withdrawal records in a RecyclerView, each SignInfo row showing whether the withdrawal is
 * done, its amount and its creation time. It uses the same dialog_forward row layout as the reward
 * list.
 */
package com.car.nwbd.ui.personalCenter.adapter;

import android.content.Context;
import android.graphics.Color;

import com.car.nwbd.BaseAdapter.AutoRVAdapter;
import com.car.nwbd.BaseAdapter.ViewHolder;
import com.car.nwbd.bean.SignInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.BigDecimalUtils;
import com.car.nwbd.tools.DateUtil;
import com.car.nwbd.tools.Utility;

import java.math.BigDecimal;
import java.util.List;

public class RecordAdapter extends AutoRVAdapter {

    private Context context;
    private List<SignInfo> infos;

    public RecordAdapter(Context context, List<SignInfo> infos) {
        super(context, infos);
        this.context = context;
        this.infos = infos;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // Status 2, as a number or a string, means withdrawn; every other value, null included,
        // shows as still in progress.
        if ("2".equals("" + infos.get(i).getStatus())) {
            viewHolder.getTextView(R.id.text_title).setText("已提现");
        } else {
            viewHolder.getTextView(R.id.text_title).setText("提现中");
        }

        viewHolder.getTextView(R.id.text_money).setText("+" + BigDecimalUtils.round(new BigDecimal(infos.get(i).getAmount()), 2));
        // The amount colour is set to dark grey #333333 on every bind, so these rows look the same
        // whatever the shared layout's default colour.
        viewHolder.getTextView(R.id.text_money).setTextColor(Color.parseColor("#333333"));
        if (!Utility.isEmpty(infos.get(i))) {
            // createDate is parsed as a long and formatted with FORMAT_DATE_TIME; the check before
            // it tests the item, not the date.
            viewHolder.getTextView(R.id.text_time).setText(DateUtil.formatDate(DateUtil.FORMAT_DATE_TIME, Long.parseLong(infos.get(i).getCreateDate())));
        }
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.dialog_forward;
    }
}
