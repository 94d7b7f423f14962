/*
 * Fills a ListView with the user's bound bank cards, one BankInfo per row, showing holder name,
 * bank name and a masked card number. Rows are recycled through a ViewHolder kept in each view's
 * tag. Each row's two buttons open confirmation dialogs through DialogUtils, which report to the
 * PhoneListener set with setPhoneListener. Action code 1 asks to unbind the card and code 2 to
 * make it the default.
 */
package com.car.nwbd.ui.personalCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.car.nwbd.Interface.PhoneListener;
import com.car.nwbd.bean.BankInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.DialogUtils;
import com.car.nwbd.ui.personalCenter.activity.BandNumberActivity;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the same object as context, kept with its activity type so rows can be inflated from
     * it.
     */
    private BandNumberActivity activity;
    private List<BankInfo> list;
    /**
     * Read only when a button is clicked, not when the row is bound, so a listener set after the
     * rows appear still receives the dialog results.
     */
    private PhoneListener phoneListener;


    public BankCardAdapter(BandNumberActivity context, List<BankInfo> list) {
        this.context = context;
        this.activity = context;
        this.list = list;
    }

    public void setPhoneListener(PhoneListener phoneListener) {
        this.phoneListener = phoneListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when no recycled view is offered; a recycled view brings its holder in
            // the tag, which spares repeated findViewById lookups.
            convertView = View.inflate(activity, R.layout.item_bank_card, null);
            holder.tv_bankName = (TextView) convertView.findViewById(R.id.tv_bankName);
            holder.tv_bankMasterName = (TextView) convertView.findViewById(R.id.tv_bankMasterName);
            holder.tv_bankNumber = (TextView) convertView.findViewById(R.id.tv_bankNumber);
            holder.tv_remove_the_binding = (TextView) convertView.findViewById(R.id.tv_remove_the_binding);
            holder.tv_card_select_default = (TextView) convertView.findViewById(R.id.tv_card_select_default);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BankInfo bankInfo = list.get(position);

        holder.tv_bankMasterName.setText(bankInfo.getAccountName());
        holder.tv_bankName.setText(bankInfo.getAccountBank());
        // Only the last four characters follow a fixed mask. "6222021234567890" gives "**** ****
        // **** 7890", while a number of four or fewer characters, such as "123", is appended whole
        // as "**** **** **** 123".
        if (bankInfo.getAccountNo().length()>4){
            String substring = bankInfo.getAccountNo().substring(bankInfo.getAccountNo().length() - 4, bankInfo.getAccountNo().length());
            holder.tv_bankNumber.setText("**** **** **** " +substring);
        }else {
            holder.tv_bankNumber.setText("**** **** **** " +bankInfo.getAccountNo());
        }

        holder.tv_remove_the_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the card's account number so the listener learns which card to unbind;
                // code 1 marks the unbind action.
                DialogUtils.showDialogComment("确定解除绑定？","",bankInfo.getAccountNo(),phoneListener,1,context);
            }
        });

        holder.tv_card_select_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 marks the set-default action, and unlike the unbind dialog no account
                // number is passed here.
                DialogUtils.showDialogComment("确定设为默认？","","",phoneListener,2,context);

            }
        });





        return convertView;
    }

    /**
     * Swaps the list reference only; the rows change once the caller calls notifyDataSetChanged.
     */
    public void setData(List<BankInfo> bankCard) {
        list = bankCard;
    }

    /**
     * Empties the list object the adapter holds, which is the very list the caller passed in or
     * set, so the caller sees it emptied too. No redraw is triggered here.
     */
    public void cleal(){
        list.clear();
    }

    class ViewHolder {
        private TextView tv_bankName;
        private TextView tv_bankMasterName;
        private TextView tv_bankNumber;
        private TextView tv_remove_the_binding;
        private TextView tv_card_select_default;

    }
}
