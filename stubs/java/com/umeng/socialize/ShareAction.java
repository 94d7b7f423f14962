// Stand-in for the Umeng share SDK's ShareAction (com.umeng.socialize.ShareAction), which no registry serves.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Builds one share and sends it. No share service is reached: {@link #share()} records what was shared (read
 * through {@link #getLastShare()}) and tells the callback, on the main thread, onStart and then onResult.
 * {@link #open()} shows a share board listing the display platforms; picking one shares to it.
 */
public class ShareAction {

    private static volatile ShareRecord lastShare;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private SHARE_MEDIA[] displayList;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /** Shares a web link; it replaces an image given before. */
    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        this.image = null;
        return this;
    }

    /** Shares an image; it replaces a web link given before. */
    public ShareAction withMedia(UMImage image) {
        this.image = image;
        this.web = null;
        return this;
    }

    /** The platforms {@link #open()} offers. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Shares to the platform set with {@link #setPlatform}: records the share and posts onStart, then
     * onResult, to the callback. Without a platform, or without the WeChat app id of
     * {@link PlatformConfig#setWeixin}, nothing is recorded and the callback gets onError.
     */
    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (target == null || PlatformConfig.getWeixinAppId() == null) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(target, new IllegalStateException(target == null
                                ? "No share platform was set" : "No WeChat app id was set"));
                    }
                });
            }
            return;
        }
        lastShare = new ShareRecord(target, text, web, image);
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(target);
                }
            });
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(target);
                }
            });
        }
    }

    /**
     * Shows the share board: a dialog listing the display platforms (all platforms when none were given).
     * Picking one shares to it; cancelling shares nothing.
     */
    public void open() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final SHARE_MEDIA[] choices = displayList != null && displayList.length > 0 ? displayList : SHARE_MEDIA.values();
        String[] labels = new String[choices.length];
        for (int i = 0; i < choices.length; i++) {
            labels[i] = choices[i].getShowWord();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        platform = choices[which];
                        share();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** For tests: the latest share, or null when none was made. */
    public static ShareRecord getLastShare() {
        return lastShare;
    }
}
