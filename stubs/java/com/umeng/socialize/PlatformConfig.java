// Stand-in for the Umeng share SDK's PlatformConfig (com.umeng.socialize.PlatformConfig), which no registry serves.
package com.umeng.socialize;

/** Keeps the WeChat app keys the application registers; each recorded share carries the app id. */
public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static String getWeixinAppId() {
        return weixinAppId;
    }

    public static String getWeixinAppSecret() {
        return weixinAppSecret;
    }
}
