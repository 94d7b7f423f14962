package com.car.nwbd.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemTools {

    /**
     * @return the version name of the app (e.g. "1.0"), or "" when it cannot be read
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("SystemTools", "package not found", e);
            return "";
        }
    }
}
