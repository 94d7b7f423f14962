package com.car.nwbd.base;

import android.app.Application;
import android.content.Context;

import com.car.nwbd.tools.Constants;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.widget.ActivityTaskManager;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.utils.ContextUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: keeps its context for code without one (enum labels, preferences) and sets up the
 * HTTP client, the share service and the push service.
 */
public class BaseApplication extends Application {

    private static Context context;

    /**
     * The registry of live activities by name.
     */
    public static ActivityTaskManager activityTaskManager = new ActivityTaskManager();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        OkGo.getInstance().init(this);
        // The share service's context is read by the OrderType and WithdrawType labels.
        ContextUtil.setContext(this);
        PlatformConfig.setWeixin(Constants.APP_ID, Constants.APP_SECRET);
        JPushInterface.init(this);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * @return the id of the signed-in user, "" when nobody is signed in
     */
    public static String getUserId_2() {
        return PreferenceUtils.getPrefString(context, Constants.USERID, "");
    }
}
