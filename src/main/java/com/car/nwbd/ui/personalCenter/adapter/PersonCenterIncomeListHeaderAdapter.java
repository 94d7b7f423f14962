/*
 * Lists pending-income periods in a ListView, one IncomeHeaderInfo per row. Each row shows the
 * date range, how much cash stays locked until more orders are pushed, and how much can already be
 * withdrawn. Rows are recycled through a ViewHolder in each view's tag. Tapping a row's iv_tuidan
 * button closes every activity except MainActivity and stores a GoToNextActivity preference flag.
 */
package com.car.nwbd.ui.personalCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.nwbd.bean.IncomeHeaderInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.DateUtil;
import com.car.nwbd.tools.DoubleUtils;
import com.car.nwbd.tools.LongUtils;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.widget.ActivityTaskManager;

import java.math.BigDecimal;
import java.util.List;

public class PersonCenterIncomeListHeaderAdapter extends BaseAdapter {

    private Context context;
    private List<IncomeHeaderInfo> infoList;

    public PersonCenterIncomeListHeaderAdapter(Context context, List<IncomeHeaderInfo> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    public void setInfoList(List<IncomeHeaderInfo> infoList) {
        // Replaces the reference and refreshes at once; a null list then shows no rows.
        this.infoList = infoList;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list can show before data arrives.
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated only when nothing is recycled; the holder in the tag lets later calls skip
            // the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_person_income_pending_item, null);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
            viewHolder.tv_withdrawMsg = (TextView) convertView.findViewById(R.id.tv_withdrawMsg);
            viewHolder.iv_tuidan = (ImageView) convertView.findViewById(R.id.iv_tuidan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        IncomeHeaderInfo incomeHeaderInfo = infoList.get(position);
        // Each date is turned into a string, then into a long by LongUtils, then formatted with
        // FORMAT_DATE, so the row reads "begin至end" with both dates in that format.
        String begin = DateUtil.formatDate(DateUtil.FORMAT_DATE, LongUtils.parseString("" + incomeHeaderInfo.getBegin_data()));
        String end = DateUtil.formatDate(DateUtil.FORMAT_DATE, LongUtils.parseString("" + incomeHeaderInfo.getEnd_data()));

        viewHolder.tv_time.setText(begin + "至" + end);

        // The locked part is amount minus spend, subtracted as decimals. For example, amount 100
        // and spend 30 show "您还有70.0元…" and "可提现30.0元", amount 0.3 and spend 0.1 "您还有0.2元…".
        double amount = DoubleUtils.parseString("" + incomeHeaderInfo.getAmount());
        double spend = DoubleUtils.parseString("" + incomeHeaderInfo.getSpend());
        viewHolder.tv_tip.setText("您还有" + BigDecimal.valueOf(amount).subtract(BigDecimal.valueOf(spend)) + "元现金需要完成推单后才可提现");
        // The withdrawable figure is spend alone, shown as a plain Java double rather than through
        // BigDecimal.
        viewHolder.tv_withdrawMsg.setText("可提现" + spend + "元");

        viewHolder.iv_tuidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves MainActivity as the only open activity. The preference written next uses
                // "GoToNextActivity" as both key and value and is stored through the adapter's
                // context.
                ActivityTaskManager.closeAllActivityExceptOne("MainActivity");
                PreferenceUtils.setPrefString(context, "GoToNextActivity", "GoToNextActivity");
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView tv_time;
        private TextView tv_tip;
        private TextView tv_withdrawMsg;
        private ImageView iv_tuidan;
    }
}
