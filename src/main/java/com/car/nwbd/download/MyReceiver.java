/*
 * Handles broadcasts from the JPush push library: it logs registration IDs and custom messages,
 * sets how incoming notifications are drawn, and, when the user taps a notification, reads a type
 * field from its JSON extras to choose which screen to open. onReceive stores the incoming Context
 * in a field before dispatching, and the launch helpers read that field, so they work only after
 * onReceive has run. Each path sits inside a try block, so bad intents or extras are logged or
 * dropped rather than thrown.
 */
package com.car.nwbd.download;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.ui.personalCenter.activity.CashRedActivity;
import com.car.nwbd.ui.personalCenter.activity.PersonCenterIncomeActivity;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /**
     * Overwritten by each onReceive and read by startActivity and startApp.
     */
    private Context context;

    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // A missing bundle, or any other exception during dispatch, reaches the empty handler at
        // the end, so the broadcast is dropped silently.
        try {
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                LogUtils.e("JPush用户注册成功regId=" + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
                return;
            }
            if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                LogUtils.e("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                return;
            }
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                LogUtils.e("接受到推送下来的通知");
                notificationView();
                return;
            }
            if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtils.e("用户点击打开了通知");
                openNotification(context, bundle);
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            } else {
                if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                    intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                }
            }
        } catch (Exception e) {
        }
    }

    private void openNotification(Context context, Bundle bundle) {
        String myValue = "";
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            // Null or malformed extras make the JSONObject constructor throw, which lands in the
            // catch below; a missing type key yields an empty string and falls through to
            // startApp.
            String type = new JSONObject(extra).optString("type");
            if (("signIn").equals("" + type)) {
                startActivity();
            } else if (("pendingApproveCommission").equals("" + type)) {
                Intent intent = new Intent(context, PersonCenterIncomeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity
                // Context such as this receiver's.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("myreceiver", "myreceiver");
                context.startActivity(intent);
            } else {
                startApp();
            }
            LogUtils.e("myValue=" + myValue);
        } catch (Exception e) {
            // Exceptions from launching any of the activities are caught here as well, not only
            // JSON parsing errors.
            LogUtils.e(TAG, "Unexpected: extras is not a valid json", e);
        }
    }

    private void notificationView() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(BaseApplication.getContext());
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        // Auto-cancel clears the notification once it is tapped; the defaults add sound, vibration
        // and lights.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        // This runs on every received notification and registers the same settings under builder
        // id 1 each time.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    public void startActivity() {
        Intent intent1 = new Intent(this.context, CashRedActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent1);
    }

    private void startApp() {
        Intent intent = new Intent();
        // The splash activity is named by string, so renaming its package or class breaks this
        // launch with no compile error; the resulting exception is caught in openNotification.
        ComponentName cn = new ComponentName("com.car.nwbd.salesman", "com.car.nwbd.ui.login.SplashActivity");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);
        this.context.startActivity(intent);
    }
}
