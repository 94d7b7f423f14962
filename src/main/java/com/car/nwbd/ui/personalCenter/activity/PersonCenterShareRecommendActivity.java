/*
 * Shows a QR image loaded from a URL and lets the user share an image to WEIXIN or WEIXIN_CIRCLE.
 * loadData copies the share title, content, URL, thumbnail and QR image address from string extras
 * into fields and sets a fixed title. Each share row calls shareUrl, which builds a UMImage from
 * the thumbnail address and shares it with the title as text. The back key goes through the back
 * row's click.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PicassoUtils;
import com.car.nwbd.widget.ActivityTaskManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 微信分享
 */
public class PersonCenterShareRecommendActivity extends BaseActivity implements UMShareListener {

    private TextView titleTv;
    private RelativeLayout backRl;
    private ImageView qrcodeIv;
    private LinearLayout shareFriend, shareFriendCircle;
    /**
     * Filled from intent extras in loadData; an extra the caller left out stays null.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareSumbImgage;
    private String showCodeIamge;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_center_share_recommend);
        ActivityTaskManager.putActivity("PersonCenterShareRecommendActivity", this);
    }

    @Override
    public void initView() {
        titleTv = (TextView) getView(R.id.tv_title);
        backRl = (RelativeLayout) getView(R.id.rl_back);
        qrcodeIv = (ImageView) getView(R.id.iv_my_qrcode);
        shareFriend = (LinearLayout) getView(R.id.ll_share_to_friend);
        shareFriendCircle = (LinearLayout) getView(R.id.ll_share_to_friend_circle);
        backRl.setOnClickListener(this);
        shareFriend.setOnClickListener(this);
        shareFriendCircle.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Reads the extras under the exact key names, spellings included, that the starting screen
        // must use.
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareContent = getIntent().getStringExtra("shareContent");
        shareUrl = getIntent().getStringExtra("shareUrl");
        shareSumbImgage = getIntent().getStringExtra("shareSumbImgage");
        showCodeIamge = getIntent().getStringExtra("showCodeIamge");
        titleTv.setText("分享公众号");
        // The QR code is a remote image loaded by URL, shown without a placeholder while it loads.
        PicassoUtils.setImageUrlnoPlaceholder(showCodeIamge,qrcodeIv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_share_to_friend:
                shareUrl(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_share_to_friend_circle:
                shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    /**
     * Shares an image rather than a web link, with shareTitle as the text; the platform argument
     * decides which share target opens.
     */
    public void shareUrl(SHARE_MEDIA share_meida) {
        UMImage image = new UMImage(this, shareSumbImgage);
        // The image is given itself as its own thumbnail.
        image.setThumb(image);
        new ShareAction(PersonCenterShareRecommendActivity.this)
                .setPlatform(share_meida)//传入平台
                .setCallback(this)//回调监听器
                .withText(shareTitle)
                .withMedia(image)
                .share();

    }

    /**
     * The share callbacks are all empty, so start, success, failure and cancel have no visible
     * effect.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through the back row, keeping one exit path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backRl.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
