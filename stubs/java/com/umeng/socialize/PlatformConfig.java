// Stand-in for the Umeng share SDK's PlatformConfig (com.umeng.socialize.PlatformConfig), which no registry serves.
package com.umeng.socialize;

/** Keeps the WeChat app id the application registers; without it {@link ShareAction#share()} fails. */
public class PlatformConfig {

    private static String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    static String getWeixinAppId() {
        return weixinAppId;
    }
}
