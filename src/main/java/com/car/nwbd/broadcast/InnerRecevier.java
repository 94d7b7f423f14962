package com.car.nwbd.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.car.nwbd.service.FloatViewService;

public class InnerRecevier extends BroadcastReceiver {
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
            String reason = intent.getStringExtra("reason");
            if (reason == null) {
            } else if (reason.equals("homekey")) {
                try {
                    FloatViewService.goneFloatView();
                } catch (Exception e) {
                }
            } else if (reason.equals("recentapps")) {
                try {
                    FloatViewService.goneFloatView();
                } catch (Exception e2) {
                }
            }
        }
    }
}
