/*
 * Adapter for a list of String items in the message screen, inflating item_message_public rows
 * with a name, a content text, a reminder text and a picture. getView only inflates or reuses a
 * row and caches its four views in a ViewHolder; it fills none of them from the list. The list is
 * held by reference: setData swaps it and cleal empties it in place.
 */
package com.car.nwbd.ui.businessCenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.nwbd.salesman.R;
import com.car.nwbd.ui.businessCenter.activity.MessageActivity;

import java.util.List;

/**
 * 消息的公用adpater
 */
public class MessagePublicAdapter extends BaseAdapter {

    private MessageActivity activity;
    private List<String> list;

    /**
     * The list must not be null, since getCount reads its size directly.
     */
    public MessagePublicAdapter(MessageActivity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_message_public, null);

            holder.tv_message_public_name = (TextView) convertView.findViewById(R.id.tv_message_public_name);
            holder.tv_message_public_content = (TextView) convertView.findViewById(R.id.tv_message_public_content);
            holder.tv_message_public_remindorder = (TextView) convertView.findViewById(R.id.tv_message_public_remindorder);
            holder.iv_message_public_pic = (ImageView) convertView.findViewById(R.id.iv_message_public_pic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    public void setData(List<String> list) {

        // Does not call notifyDataSetChanged, so the list view shows the new data only after the
        // caller refreshes it.
        this.list = list;

    }

    public void cleal() {
        // Also empties the caller's list, since the object is shared, so the list must be mutable.
        this.list.clear();

    }

    class ViewHolder {
        private TextView tv_message_public_name;
        private TextView tv_message_public_content;
        private TextView tv_message_public_remindorder;
        private ImageView iv_message_public_pic;
    }
}
