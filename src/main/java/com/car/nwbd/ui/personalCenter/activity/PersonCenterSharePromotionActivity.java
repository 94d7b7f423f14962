/*
 * Shows a QR code for a ShareEntity passed in through the intent and lets the user share that
 * entity's link. loadData reads the ISPROMOTION flag, the SHARE_ENTITY object and the TITLE text.
 * When an entity is present, it draws a QR code of the entity's URL with an app icon in the
 * centre, the icon chosen by the flag. The two share rows call shareUrl with WEIXIN or
 * WEIXIN_CIRCLE, which turns the entity into a UMWeb for ShareAction. The back key is routed
 * through the back row.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.bean.ShareEntity;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.DensityUtils;
import com.car.nwbd.tools.QRCodeUtil;
import com.car.nwbd.widget.ActivityTaskManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;

public class PersonCenterSharePromotionActivity extends BaseActivity implements UMShareListener {
    /**
     * Extra keys that callers must use when starting this screen; SHARE_ENTITY must carry a
     * ShareEntity.
     */
    public static final String ISPROMOTION="ispromotion";
    public static final String TITLE="title";
    public static final String SHARE_ENTITY="shareEntity";
    private TextView titleTv;
    private RelativeLayout backRl;
    private ImageView qrcodeIv;
    private LinearLayout shareFriend, shareFriendCircle;
    public boolean isPromotion;
    private ShareEntity mEntity;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_center_share_promotion);
        ActivityTaskManager.putActivity("PersonCenterSharePromotionActivity", this);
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
        Intent intent=getIntent();
        // Without an intent there is nothing to show, so the screen closes before any view is
        // filled.
        if(intent==null){
            finish();
            return;
        }
        isPromotion=intent.getBooleanExtra(ISPROMOTION,false);
        Serializable object=intent.getSerializableExtra(SHARE_ENTITY);
        // A missing extra or one of another type fails this test. No QR code is drawn, mEntity
        // stays null and shareUrl does nothing, though the title is still set.
        if(object instanceof ShareEntity){
            mEntity= (ShareEntity) object;
            // The centre logo is ic_launcher when isPromotion is true and ic_launche_qyb
            // otherwise.
            Bitmap mBitmap= BitmapFactory.decodeResource(getResources(), isPromotion ?R.drawable.ic_launcher: R.mipmap.ic_launche_qyb);
            // The QR side is 225 dp converted to pixels for this screen. The encoding,
            // error-correction level, margin, colours and logo scale of 0.2 are passed to
            // QRCodeUtil as they stand.
            Bitmap bitmap= QRCodeUtil.createQRCodeBitmap1(mEntity.getUrl(),
                    DensityUtils.dip2px(this,225.0F),"utf-8","H", "1",
                    Color.BLACK, Color.WHITE,null,mBitmap,0.2F);
            qrcodeIv.setImageBitmap(bitmap);
        }
        // The title comes straight from the TITLE extra and is null when the caller omitted it.
        titleTv.setText(intent.getStringExtra(TITLE));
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
     * Shares the entity's URL as a web card with its title, thumbnail image and content as
     * description. It does nothing when loadData found no entity.
     */
    public void shareUrl(SHARE_MEDIA share_meida) {
        if(mEntity!=null){
            UMWeb web = new UMWeb(mEntity.getUrl());
            web.setTitle(mEntity.getTitle());//标题
            web.setThumb(new UMImage(this, mEntity.getImage()));  //缩略图
            web.setDescription(mEntity.getContent());//描述
            // This activity is the callback, but all four UMShareListener methods below are empty,
            // so the share result is ignored.
            new ShareAction(PersonCenterSharePromotionActivity.this)
                    .setPlatform(share_meida)//传入平台
                    .setCallback(this)//回调监听器
                    .withText(mEntity.getTitle())
                    .withMedia(web)
                    .share();
        }
    }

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
        // The back key clicks the back row, so back-key and back-row handling go through one path
        // in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backRl.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
