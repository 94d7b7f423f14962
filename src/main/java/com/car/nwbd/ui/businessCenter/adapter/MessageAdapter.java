/*
 * Binds NoteInfo messages into item_message rows through the AutoRVAdapter base, colouring each
 * message by its status and formatting its creation time. setData swaps or clears the list and
 * then refreshes the view.
 */
package com.car.nwbd.ui.businessCenter.adapter;

import android.content.Context;
import android.graphics.Color;

import com.car.nwbd.BaseAdapter.AutoRVAdapter;
import com.car.nwbd.BaseAdapter.ViewHolder;
import com.car.nwbd.bean.NoteInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.DateUtil;
import com.car.nwbd.tools.Utility;

import java.util.List;

public class MessageAdapter extends AutoRVAdapter {

    private Context context;
    private List<NoteInfo> list;

    public MessageAdapter(Context context, List<NoteInfo> list){
        super(context, list);
        this.context = context;
        this.list = list;
    }

    public void setData(List<NoteInfo> list){
        if(list == null){
            // A null argument empties the list held now, which is the object given to the
            // constructor or to the last setData call, instead of storing null.
            this.list.clear();
            notifyDataSetChanged();
        }else{
            this.list = list;
            notifyDataSetChanged();
        }
    }
    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_message;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Prefixing an empty string turns a null content into the text "null" instead of throwing.
        holder.getTextView(R.id.text_content).setText(""+list.get(position).getContent());
        // Status is compared as text, so a numeric 1 and the string "1" both get the first colour,
        // and every other value gets the second.
        if("1".equals(""+list.get(position).getStatus())){
            holder.getTextView(R.id.text_content).setTextColor(Color.parseColor("#666666"));
        }else{
            holder.getTextView(R.id.text_content).setTextColor(Color.parseColor("#ff5252"));
        }

        if(!Utility.isEmpty(list.get(position).getCreateTime())){
            // createTime must hold a decimal integer, or Long.parseLong throws
            // NumberFormatException.
            holder.getTextView(R.id.text_time).setText(DateUtil.formatDate(DateUtil.FORMAT_DATE_TIME,
                    Long.parseLong(list.get(position).getCreateTime())));
        } else {
            holder.getTextView(R.id.text_time).setText("");
        }

    }
}
