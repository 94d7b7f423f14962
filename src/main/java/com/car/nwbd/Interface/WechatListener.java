package com.car.nwbd.Interface;

import android.app.Dialog;

public interface WechatListener {

    /** type 1: WeChat chat, 2: WeChat Moments; DialogUtils closes the dialog after this call. */
    void onSucceeWechat(int type, Dialog dialog);
}
