package com.car.nwbd.download;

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
    private Context context;

    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                LogUtils.e("JPush用户注册成功regId=" + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
                return;
            }
            if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.e("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                return;
            }
            if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.e("接受到推送下来的通知");
                notificationView();
                return;
            }
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.e("用户点击打开了通知");
                openNotification(context, bundle);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            } else {
                if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                    intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                }
            }
        } catch (Exception e) {
        }
    }

    private void openNotification(Context context, Bundle bundle) {
        String myValue = "";
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        try {
            String type = new JSONObject(extra).optString("type");
            if (("signIn").equals("" + type)) {
                startActivity();
            } else if (("pendingApproveCommission").equals("" + type)) {
                Intent intent = new Intent(context, PersonCenterIncomeActivity.class);
                intent.setFlags(268435456);
                intent.putExtra("myreceiver", "myreceiver");
                context.startActivity(intent);
            } else {
                startApp();
            }
            LogUtils.e("myValue=" + myValue);
        } catch (Exception e) {
            LogUtils.e(TAG, "Unexpected: extras is not a valid json", e);
        }
    }

    private void notificationView() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(BaseApplication.getContext());
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.notificationFlags = 17;
        builder.notificationDefaults = 7;
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    public void startActivity() {
        Intent intent1 = new Intent(this.context, CashRedActivity.class);
        intent1.setFlags(268435456);
        this.context.startActivity(intent1);
    }

    private void startApp() {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName("com.car.nwbd.salesman", "com.car.nwbd.ui.login.SplashActivity");
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setFlags(268435456);
        intent.setComponent(cn);
        this.context.startActivity(intent);
    }
}
