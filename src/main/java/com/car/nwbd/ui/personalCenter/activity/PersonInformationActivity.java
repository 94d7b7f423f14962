/*
 * Shows the signed-in user's profile from stored preferences and lets them change the avatar, name
 * and area, then saves the changes to the server. initView fills the fields from preferences and
 * registers a receiver for the action named after this class; a broadcast with that action sets
 * the area text and selectedId. Tapping the avatar row asks for camera permission,
 * permissinSucceed opens the chooser dialog, and onActivityResult passes each CropImageUtils stage
 * on to cropping and then to uploadPhoto, which stores the server path in filePath. Saving calls
 * updateUser, which sends the name plus filePath and selectedId when they are set, writes the name
 * and head back to preferences on status "0", and finishes.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.okHttpUtils.Config;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.CropImageUtils;
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.PicassoUtils;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.main.activity.PersonalCenterFragment;
import com.car.nwbd.ui.personalCenter.model.RoleType;
import com.car.nwbd.widget.ActivityTaskManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述：个人信息
 */
public class PersonInformationActivity extends BaseActivity {
    /**
     * Request code for the camera permission request; permissinSucceed compares against it before
     * opening the avatar chooser.
     */
    private static final int REGISTER_SYS_CAMERA = 1;
    private static final int WRITE_EXTERNAL_STORAGE_TAKE_PHONO = 3;
    private static final int WRITE_EXTERNAL_STORAGE_ALBUM = 2;
    private RelativeLayout back, rightLayout, uploadPicRl, re_setAddr;
    private TextView rightTv;
    private TextView titleTV;
    private ImageView headPic;
    private EditText nameET;
    private TextView telTV, roleTV, tv_addr;
    /**
     * Server path of the last uploaded avatar, set only by uploadPhoto's success callback. It
     * stays null until an upload succeeds, and updateUser sends "head" only when it is non-empty.
     */
    private String filePath;
    /**
     * Area id from the broadcast receiver. It stays null until an address is picked, and
     * updateUser leaves out "areaId" while it is empty.
     */
    private String selectedId;
    /**
     * Created and registered in initView, unregistered in onDestroy.
     */
    private PersonInformationActivityBroadCastReceiver mReceiver;
    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_information);
        ActivityTaskManager.putActivity("PersonInformationActivity", this);
    }

    @Override
    public void initView() {
        back = (RelativeLayout) getView(R.id.back);
        rightLayout = (RelativeLayout) getView(R.id.rightLayout);
        rightLayout.setVisibility(View.VISIBLE);
        rightTv = (TextView) getView(R.id.rightTv);
        uploadPicRl = (RelativeLayout) getView(R.id.rl_person_information_upload_pic);
        titleTV = (TextView) getView(R.id.text_title_tv);
        headPic = (ImageView) getView(R.id.iv_person_information_pic);
        nameET = (EditText) getView(R.id.et_person_information_name);
        telTV = (TextView) getView(R.id.tv_person_information_tel);
        roleTV = (TextView) getView(R.id.tv_person_information_role);
        re_setAddr = (RelativeLayout) getView(R.id.re_setAddr);
        tv_addr = (TextView) getView(R.id.tv_addr);
        back.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        uploadPicRl.setOnClickListener(this);
        re_setAddr.setOnClickListener(this);
        rightTv.setText(getString(R.string.save));
        titleTV.setText(getString(R.string.person_information));
        nameET.setText(PreferenceUtils.getPrefString(this, "name", ""));
        // Moves the cursor to the end of the stored name so typing appends to it instead of
        // starting at position 0.
        nameET.setSelection(nameET.getText().length());
        telTV.setText(PreferenceUtils.getPrefString(this, "mobile", ""));
        // The stored role integer (0 when absent) is mapped by RoleType.typeOf, and its
        // description is shown as plain text that cannot be edited here.
        roleTV.setText(RoleType.typeOf(PreferenceUtils.getPrefInt(this, "role", 0)).getDescription());
        // The avatar URL is Config's image base followed by the stored relative "head" path, the
        // same joining that uploadPhoto uses for a new upload.
        PicassoUtils.CreateImageCircular(Config.getOpenImageApi() + PreferenceUtils.getPrefString(this, "head", ""), headPic);
        String area = PreferenceUtils.getPrefString(this, "area", "");
        // With no stored area the address view keeps the text set in the layout.
        if (! Utility.isEmpty(area)) {
            tv_addr.setText(area);
        }
        // The receiver listens only for an action equal to this class's full name, which is how a
        // picked address and its id reach this screen while it is open.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.car.nwbd.ui.personalCenter.activity.PersonInformationActivity");
        mReceiver = new PersonInformationActivityBroadCastReceiver();
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if initView created the receiver, so a null mReceiver is skipped
        // instead of being passed to unregisterReceiver.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Nothing to load here; initView fills every field from preferences.
     */
    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                finish();
            }
            break;
            case R.id.rightLayout: {
                //确定
                updateUser();
            }
            break;
            case R.id.rl_person_information_upload_pic:
                // The chooser is not opened directly. It opens only after the base class reports
                // the grant through permissinSucceed with this request code.
                requestPermission(new String[]{Manifest.permission.CAMERA}, REGISTER_SYS_CAMERA);
                break;
            case R.id.re_setAddr: {
                // The address screen is started without expecting a result; the chosen address
                // comes back through the broadcast handled by
                // PersonInformationActivityBroadCastReceiver.
                Intent mIntent = new Intent(PersonInformationActivity.this, SelectAddrActivity.class);
                mIntent.putExtra("type", 0);
                mIntent.putExtra("name", "");
                startActivity(mIntent);
            }
            break;
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        // Only the camera request code opens the chooser; other granted codes get just the base
        // class handling.
        if (REGISTER_SYS_CAMERA == requestCode) {
            showSelectDialog();
        }
    }

    @Override
    public void permissionFailing(int requestCode) {
        // A denied permission for any request code only shows this toast, so the chooser never
        // opens.
        ToastUtils.showToast(this, "获取权限失败");
    }

    /**
     * The chooser view and dialog are built on the first showSelectDialog call and reused after
     * that, so the click listeners are attached once.
     */
    private View mAvatarView = null;
    private Dialog mDialog = null;

    private void showSelectDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (mAvatarView == null) {
            mAvatarView = inflater.inflate(R.layout.choose_avatar,
                    (ViewGroup) findViewById(R.id.dialog));
            mDialog = new Dialog(this, R.style.CustomDialog);
            mDialog.setContentView(mAvatarView);
            TextView choose_cam = (TextView) mAvatarView.findViewById(R.id.choose_cam);
            TextView choose_album = (TextView) mAvatarView.findViewById(R.id.choose_album);
            TextView choose_cancel = (TextView) mAvatarView.findViewById(R.id.choose_cancel);

            choose_cam.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dismisses the chooser before the camera or album opens so it is not still
                    // showing when the user returns.
                    mDialog.dismiss();
                    //拍照
                    CropImageUtils.getInstance().takePhoto(PersonInformationActivity.this);
                }
            });

            choose_album.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDialog.dismiss();
                    CropImageUtils.getInstance().openAlbum(PersonInformationActivity.this);
                }
            });
            choose_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        //显示
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored, so backing out of the camera, album or crop
        // leaves the avatar and filePath unchanged.
        if (resultCode == RESULT_OK) {
            // CropImageUtils works out from the request code which stage finished and calls the
            // matching listener method. Both photo and album results go on to cropping, and only
            // the cropped result is uploaded.
            CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
                @Override
                public void takePhotoFinish(String uri) {
                    //拍照结束 可传入uri直接裁剪
                    CropImageUtils.getInstance().cropPicture(PersonInformationActivity.this, uri);
                }

                @Override
                public void selectPictureFinish(String uri) {
                    //选择图片结束 可传入uri直接剪切
                    CropImageUtils.getInstance().cropPicture(PersonInformationActivity.this, uri);
                }

                @Override
                public void cropPictureFinish(String uri) {
                    //裁剪结束 得到最终生成图片uri
                    uploadPhoto(uri);
                }
            });
        }

    }

    /**
     * 修改个人头像
     */
    private void uploadPhoto(String uri) {
        // The progress shown here is hidden in both onSuccess and onError.
        showProgress();
        File file = new File(uri);
        // Multipart upload: the file is sent under a field named by its own path, along with fixed
        // values for the other fields. The tag ties the request to this activity.
        OkGo.<String>post(HttpApi.UP_LOAD_IMAGEURL)
                .params(file.getPath(), file)
                .params("userId", BaseApplication.getUserId_2())
                .params("business", "1")
                .params("height", "0.5")
                .params("width", "0.5")
                .params("compress", "yes")
                .params("fileType", "image")
                .params("compress", "yes")
                .params("system", "repair")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body().toString());
                        try {
                            if (!Utility.isEmpty(response.body())) {
                                JSONObject jsonObject = new JSONObject(response.body());
                                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                // Expects a body shaped like
                                // {"data":{"fileList":[{"filePath":...}]}}. A missing "data", a
                                // missing list or an empty list leaves filePath and the avatar as
                                // they were.
                                JSONArray fileArray = jsonObject1 == null ? null : jsonObject1.optJSONArray("fileList");
                                if (fileArray != null && fileArray.length() > 0) {
                                    JSONObject jsonObject_file = fileArray.optJSONObject(0);
                                    // optString returns "" when the key is absent, and updateUser
                                    // then skips sending "head".
                                    filePath = jsonObject_file.optString("filePath");
                                    // The new avatar is shown right away, but the "head"
                                    // preference changes only after updateUser succeeds.
                                    PicassoUtils.CreateImageCircular(Config.getOpenImageApi() + filePath, headPic);
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed; the code still
                            // reaches hideProgress below.
                            e.printStackTrace();
                        }
                        hideProgress();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.e(response.getException().getMessage());
                        hideProgress();
                    }
                });
    }

    /**
     * Sends the name every time, even when empty, while head and areaId are added only when a
     * value exists. Request code 100022 is passed to okHttpUtils together with the inline
     * listener.
     */
    public void updateUser() {
        showProgress();
        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        if (!Utility.isEmpty(filePath)) {
            params.put("head", filePath);
        }
        if (!Utility.isEmpty(selectedId)) {
            params.put("areaId", selectedId);
        }
        params.put("name", nameET.getText().toString());
        okHttpUtils.post(HttpApi.POST_PERSON_INCOME_USER_INFO_SET, params, 100022, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject obj, int requestCode, CommonalityModel commonalityModel) {
                if (obj != null && commonalityModel != null) {
                    // Only status "0" counts as success. Any other status only hides the progress,
                    // so the screen stays open with no message.
                    if (!Utility.isEmpty(commonalityModel.getStatusCode()) && "0".equals(commonalityModel.getStatusCode())) {
                        ToastUtils.showToast(PersonInformationActivity.this, getString(R.string.save_suc));
                        // Only the name and head are written back. The "area" preference is not
                        // updated here, so initView still reads the old stored area.
                        PreferenceUtils.setPrefString(PersonInformationActivity.this, "name", nameET.getText().toString());
                        if (!Utility.isEmpty(filePath)) {
                            PreferenceUtils.setPrefString(PersonInformationActivity.this, "head", filePath);
                        }
                        // Passes PersonalCenterFragment's refresh constant as the result code to
                        // the screen that started this one, then closes.
                        setResult(PersonalCenterFragment.REQUEST_PERSON_INFORMATION_CODE_REFRESH);
                        finish();
                    }
                }
                hideProgress();
            }

            @Override
            public void onFail() {
                hideProgress();
            }

            @Override
            public void onError(Exception e) {
                hideProgress();
            }
        }, this);
    }

    /**
     * An inner class so it can write selectedId and tv_addr on the enclosing activity.
     */
    public class PersonInformationActivityBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action against the same string that initView registered in the filter.
            if (intent.getAction().equals("com.car.nwbd.ui.personalCenter.activity.PersonInformationActivity")) {
                String addrStr = intent.getStringExtra("selectedAddr");
                selectedId = intent.getStringExtra("selectedId");
                tv_addr.setText(addrStr);
                // Switches the address text to a fixed grey once a value has been picked.
                tv_addr.setTextColor(Color.parseColor("#6a6c6e"));
            }
        }
    }
}
