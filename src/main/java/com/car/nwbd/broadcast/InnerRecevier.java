/*
 * Listens for the system broadcast that closes system dialogs and hides the floating view when the
 * reason extra reports the Home key or the recent-apps screen; a missing or other reason leaves
 * the view as it is.
 */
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
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (reason == null) {
            } else if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                // Any exception from hiding the view is caught here so it does not propagate out
                // of onReceive.
                try {
                    FloatViewService.goneFloatView();
                } catch (Exception e) {
                }
            } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                try {
                    FloatViewService.goneFloatView();
                } catch (Exception e) {
                }
            }
        }
    }
}
