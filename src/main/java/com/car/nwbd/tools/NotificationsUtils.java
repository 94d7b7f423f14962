/*
 * Reports whether the app may post notifications by reflectively calling the hidden AppOpsManager
 * method checkOpNoThrow with the notification operation code, this app's uid and its package name.
 * isNotificationEnabled returns a boolean, and getNotifications maps that to the string "1" or
 * "0".
 */
package com.car.nwbd.tools;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @Description: 判断是否有显示通知的权限的工具类
 */
public class NotificationsUtils {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

/**
 * 判断是否有通知权限
 */
        /*
        * @return true 允许 false禁止
         */
        public static boolean isNotificationEnabled(Context context) {

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // The hidden method and field are looked up by name, so they only resolve on platform
            // versions that declare them.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW,
            Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so Field.get ignores its argument; the value read is the
            // operation code passed to checkOpNoThrow.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any other mode returned for this uid and
            // package yields false.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
        e.printStackTrace();
        } catch (NoSuchMethodException e) {
        e.printStackTrace();
        } catch (NoSuchFieldException e) {
        e.printStackTrace();
        } catch (InvocationTargetException e) {
        e.printStackTrace();
        } catch (IllegalAccessException e) {
        e.printStackTrace();
        }

        // Any of the caught reflection failures ends here, so lookup errors report notifications
        // as disabled.
        return false;
        }

        /**
        * 判断是否打开通知；
        *
        * @return
         */
        public static String getNotifications(Context context) {
        // Defaults to "0" and switches to "1" only when the check above returns true.
        String notification = "0";
        if (isNotificationEnabled(context)) {
        notification = "1";
        }
        return notification;
        }
}
