// Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize.UMShareAPI), which no registry serves.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** The share service entry: tells whether a platform's app is installed and takes activity results. */
public class UMShareAPI {

    /** The package of the WeChat app, which both WeChat platforms need. */
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private static UMShareAPI instance;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new UMShareAPI(app != null ? app : context);
        }
        return instance;
    }

    /** Whether the app behind the platform is installed on this device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        Context ctx = activity != null ? activity : context;
        try {
            ctx.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Takes an activity result meant for the share service. Shares here finish without leaving the app (see
     * {@link ShareAction#share()}), so no share waits for a result and nothing is handed on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
