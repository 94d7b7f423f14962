/*
 * Shows a swipeable pager of the image paths passed in the launching Intent, with a row of dot
 * indicators and a one-based "n/total" counter, and lets the user delete the current image after a
 * confirmation dialog. CreateView reads the list and the start index; initView reads that list to
 * build the dots and the adapter, so it relies on CreateView having run first. onPageSelected
 * keeps mPosition, the counter and the highlighted dot in step with the pager. Deletions change
 * imgList in place, and back(), reached from the back view or the hardware back key, hands the
 * possibly shorter list to the caller as the activity result.
 */
package com.car.nwbd.ui.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.MainConstant;
import com.car.nwbd.ui.main.adapter.ViewPagerAdapter;
import com.car.nwbd.widget.MyViewPager;

import java.util.ArrayList;

public class PlusImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private MyViewPager viewPager;
    private ViewPagerAdapter mAdapter;
    private LinearLayout ll_container;
    /**
     * Index of the dot drawn as selected; it follows mPosition.
     */
    private int mCurrentIndex = 0;
    private TextView positionTv;
    private ArrayList<String> imgList;
    /**
     * Index of the page on screen, set at start and by onPageSelected; the delete confirmation
     * removes the image at this index.
     */
    private int mPosition;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plus_image);
        // The launching Intent must carry this list, since initView calls size() on it.
        imgList = getIntent().getStringArrayListExtra(MainConstant.IMG_LIST);
        // With no position extra the pager opens on the first image.
        mPosition = getIntent().getIntExtra(MainConstant.POSITION, 0);
    }

    @Override
    public void initView() {

        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        positionTv = (TextView) findViewById(R.id.position_tv);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.delete_iv).setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

        // The counter is one-based: starting at index 2 of 5 images shows "3/5".
        positionTv.setText(((mPosition + 1) + "/" + imgList.size()));
        mCurrentIndex = mPosition;
        // One dot is created per image, and only the dot at the start index gets the selected
        // drawable.
        for (int i = 0; i < imgList.size(); i++) {
            ImageView image = new ImageView(this);
            if (i == mCurrentIndex) {
                image.setImageResource(R.mipmap.select_point);

            } else {
                image.setImageResource(R.mipmap.normal_point);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // Every dot after the first gets a 10-pixel left gap; LayoutParams margins are in
                // pixels.
                layoutParams.leftMargin = 10;
            }
            image.setLayoutParams(layoutParams);
            ll_container.addView(image);

        }

        mAdapter = new ViewPagerAdapter(this, imgList);
        viewPager.setAdapter(mAdapter);
        // The start page is set after the adapter, because the pager needs its pages before it can
        // move to one.
        viewPager.setCurrentItem(mPosition);
    }

    /**
     * Rebuilds the counter, pager and dots after a deletion; the caller must empty ll_container
     * first or the new dots would be added after the old ones. Deleting index 1 of 3 keeps
     * mPosition at 1, so the counter reads "2/2" and the pager shows the image that followed the
     * deleted one.
     */
    private void setPosition() {

        positionTv.setText(((mPosition + 1) + "/" + imgList.size()));
        viewPager.setCurrentItem(mPosition);
        // Tells the pager the data set changed so it stops showing the removed page.
        mAdapter.notifyDataSetChanged();

        for (int i = 0; i < imgList.size(); i++) {
            ImageView image = new ImageView(this);
            if (i == mCurrentIndex) {
                image.setImageResource(R.mipmap.select_point);

            } else {
                image.setImageResource(R.mipmap.normal_point);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                layoutParams.leftMargin = 10;
            }
            image.setLayoutParams(layoutParams);
            ll_container.addView(image);

        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * Recolors the existing dots in place rather than rebuilding them, since the image count has
     * not changed.
     */
    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        positionTv.setText(((position + 1) + "/" + imgList.size()));
        mCurrentIndex = position;
        for (int i = 0; i < ll_container.getChildCount(); i++) {
            ImageView imageView = (ImageView) ll_container.getChildAt(i);
            if (i == position) {
                imageView.setImageResource(R.mipmap.select_point);
            } else {
                imageView.setImageResource(R.mipmap.normal_point);
            }

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.delete_iv:
                showDialogOkOrCancel(this);
                break;
        }
    }

    /**
     * Puts the current list back into the Intent that launched this activity and returns it with
     * RESULT_CODE_VIEW_IMG, so the caller sees any deletions.
     */
    private void back() {
        Intent intent = getIntent();
        intent.putStringArrayListExtra(MainConstant.IMG_LIST, imgList);
        setResult(MainConstant.RESULT_CODE_VIEW_IMG, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through back() so the list is returned the same way;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    public void showDialogOkOrCancel(Context context) {
        final Dialog dialog = new Dialog(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_layout_float_above, null);
        TextView message = (TextView) inflate.findViewById(R.id.message);
        message.setText("确定要删除吗？");
        // No-title must be requested before setContentView, as Android rejects window features
        // once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        inflate.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // With more than one image the current one is removed and the screen stays
                    // open; removing the last image also closes the screen, returning an empty
                    // list.
                    if (imgList.size()>1){
                        imgList.remove(mPosition);
                        ll_container.removeAllViews();
                        setPosition();
                    }else {
                        imgList.remove(mPosition);
                        ll_container.removeAllViews();
                        setPosition();
                        back();
                    }

                } catch (Exception e) {

                }

            }
        });
        dialog.show();

    }


}
