package com.car.nwbd.tools;

import com.car.nwbd.base.BaseApplication;

public class PackageInfoUtil {

    /**
     * @return the version name of the app, read through the application context
     */
    public static String getVersionName() {
        return SystemTools.getAppVersion(BaseApplication.getContext());
    }
}
