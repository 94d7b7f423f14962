package com.car.nwbd.Interface;

import android.app.Dialog;

public interface WechatListener {

    /** type 1: WeChat chat, 2: WeChat Moments; the dialog is left open for the caller. */
    void onSucceeWechat(int type, Dialog dialog);
}
