/*
 * Builds and shows a modal announcement dialog from an ActivityInfo: title, content, and a begin
 * date formatted by DateUtil. With a picture URL it switches to a banner layout with the image and
 * its own close button; without one, it keeps the text block and the plain close button. Tapping
 * the text or the image opens CustomerActivity at the info's URL, and either close button notifies
 * the listener and dismisses.
 */
package com.car.nwbd.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.Interface.AnnouncementListener;
import com.car.nwbd.bean.ActivityInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.DateUtil;
import com.car.nwbd.tools.PicassoUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.main.activity.CustomerActivity;

public class DialogAnnouncement {
  /**
   * announcementInfo and annoouncementListener must be non-null. The listener is called only by
   * the two close buttons.
   */
  public static void DialogAnnouncement(final Context mContext, final ActivityInfo announcementInfo,
      final AnnouncementListener annoouncementListener) {
    /*
* 对话框
*/
    final Dialog dialog = new Dialog(mContext, R.style.transparentStyles);
    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_announcement, null);
    final ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
    final ImageView iv_closePic = (ImageView) view.findViewById(R.id.iv_closePic);
    final ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
    TextView tv_announcement = (TextView) view.findViewById(R.id.tv_announcement);
    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
    LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
    RelativeLayout re_pic = (RelativeLayout) view.findViewById(R.id.re_pic);

    tv_announcement.setText((announcementInfo.getContent()));
    tv_title.setText(announcementInfo.getTitle());
    // The begin date is turned into a string and parsed as milliseconds. A null date becomes
    // "null", and parseLong then throws NumberFormatException before the dialog is shown.
    tv_time.setText(
        DateUtil.formatDate(DateUtil.FORMAT, Long.parseLong(announcementInfo.getBeginDate() + "")));
    PicassoUtils.setImageUrl(announcementInfo.getPicUrl(), iv_pic);
    // Without a picture URL the visibilities stay as the layout defines them. A non-empty URL
    // hides the text block and plain close button in favor of the banner and its close picture.
    if (!Utility.isEmpty(announcementInfo.getPicUrl())) {
      //新活动，带banner样式的
      iv_pic.setVisibility(View.VISIBLE);
      iv_closePic.setVisibility(View.VISIBLE);
      re_pic.setVisibility(View.VISIBLE);
      iv_close.setVisibility(View.GONE);
      ll_all.setVisibility(View.GONE);
    }

    // Text and image taps behave the same way. With a non-empty URL they open CustomerActivity and
    // dismiss without notifying the listener; with an empty URL they do nothing.
    tv_announcement.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        if (!Utility.isEmpty(announcementInfo.getUrl())) {
          Intent intent = new Intent(mContext, CustomerActivity.class);
          intent.putExtra("url", "" + announcementInfo.getUrl());
          intent.putExtra("title", announcementInfo.getTitle());
          mContext.startActivity(intent);
          dialog.dismiss();
        }
      }
    });
    iv_pic.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!Utility.isEmpty(announcementInfo.getUrl())) {
          Intent intent = new Intent(mContext, CustomerActivity.class);
          intent.putExtra("url", "" + announcementInfo.getUrl());
          intent.putExtra("title", announcementInfo.getTitle());
          mContext.startActivity(intent);
          dialog.dismiss();
        }
      }
    });

    // The listener is notified before the dialog is dismissed, in both close handlers.
    iv_close.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        annoouncementListener.onSucceeAnnouncement();
        dialog.dismiss();
      }
    });
    iv_closePic.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        annoouncementListener.onSucceeAnnouncement();
        dialog.dismiss();
      }
    });

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(view);
    // Back presses and outside touches are ignored, so the close buttons and the URL taps are the
    // only ways to leave the dialog.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }
}
