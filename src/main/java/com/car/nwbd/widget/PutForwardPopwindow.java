/*
 * The constructor inflates the layout, shows the card fields or the area row, and in mode 1
 * registers a receiver on the activity; OK validates and passes the values to the listener, then
 * dismiss unregisters the receiver. The receiver and the OK handler share selectedId and areaText.
 */
package com.car.nwbd.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.car.nwbd.Interface.PutforwordListener;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.ui.personalCenter.activity.SelectAddrActivity;

/**
 * Popup that asks for what a withdrawal still lacks: mode 0 a bank card (account name, number,
 * bank), mode 1 the user's area, chosen in SelectAddrActivity and received by broadcast.
 */
public class PutForwardPopwindow extends PopupWindow {
    // the broadcast SelectAddrActivity sends with the chosen area
    private static final String ACTION_SELECTED = "com.car.nwbd.widget.PutForwardPopwindow";
    /**
     * The same activity both registers and unregisters the receiver, and starts the area picker.
     */
    private final Activity activity;
    private TextView areaText;
    /**
     * "" means no area yet; OK in mode 1 refuses until the receiver stores an id.
     */
    private String selectedId = "";
    /**
     * Non-null only between registration and dismiss; clearing it stops a second unregister, which
     * would throw IllegalArgumentException.
     */
    private BroadcastReceiver receiver;

    public PutForwardPopwindow(final Activity activity, final int mode, final PutforwordListener listener) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.put_forward_popwindow, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditTexts get keyboard input; the transparent background lets a touch
        // outside dismiss the popup on older Android versions.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        final EditText accountName = (EditText) view.findViewById(R.id.put_forward_account_name);
        final EditText accountNo = (EditText) view.findViewById(R.id.put_forward_account_no);
        final EditText accountBank = (EditText) view.findViewById(R.id.put_forward_account_bank);
        TextView title = (TextView) view.findViewById(R.id.put_forward_title);
        areaText = (TextView) view.findViewById(R.id.put_forward_area_text);
        // Any mode other than 1 is handled as the bank-card form.
        if (mode == 1) {
            title.setText("选择所在区域");
            view.findViewById(R.id.put_forward_card).setVisibility(View.GONE);
            view.findViewById(R.id.put_forward_area).setVisibility(View.VISIBLE);
            // Registered at construction, so a broadcast from the picker is caught while the popup
            // exists.
            registerAreaReceiver();
            areaText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SelectAddrActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("name", "");
                    activity.startActivity(intent);
                }
            });
        } else {
            title.setText("绑定银行卡");
        }

        view.findViewById(R.id.put_forward_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.put_forward_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    // Blank input leaves the popup open with a toast, since this return skips
                    // dismiss.
                    if (TextUtils.isEmpty(selectedId)) {
                        ToastUtils.showToast(activity, "请选择所在区域");
                        return;
                    }
                    // Listener arguments are mode, area id, bank, account name, number; mode 1
                    // sends the card fields empty.
                    listener.onSucceePutforwordListener(1, selectedId, "", "", "");
                } else {
                    String name = accountName.getText().toString().trim();
                    String no = accountNo.getText().toString().trim();
                    String bank = accountBank.getText().toString().trim();
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(no) || TextUtils.isEmpty(bank)) {
                        ToastUtils.showToast(activity, "请填写完整的银行卡信息");
                        return;
                    }
                    // Note the order: bank comes before name and number, unlike the order the
                    // fields are read.
                    listener.onSucceePutforwordListener(0, "", bank, name, no);
                }
                dismiss();
            }
        });
    }

    private void registerAreaReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String id = intent.getStringExtra("selectedId");
                // A missing id is stored as "" so the emptiness check in OK still works.
                selectedId = id == null ? "" : id;
                // A missing address leaves the text empty, as TextView shows null as "".
                areaText.setText(intent.getStringExtra("selectedAddr"));
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(ACTION_SELECTED));
    }

    @Override
    public void dismiss() {
        // PopupWindow also calls dismiss on outside touches and the back key, so the receiver is
        // released then too.
        super.dismiss();
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
