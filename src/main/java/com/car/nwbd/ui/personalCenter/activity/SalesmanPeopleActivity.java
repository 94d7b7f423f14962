/*
 * Salesman profile screen that shows the stored name, mobile number and avatar, saves a new avatar
 * and name, and offers sign-out and account deletion. It implements NetWorkListener itself, so the
 * update and delete requests share onSucceed and are told apart by request codes 10013 and 10012.
 * Tapping the avatar asks for camera permission, getphoto opens the chooser, and onActivityResult
 * passes CropImageUtils results through cropping to uploadPhoto, which sets filePath for the next
 * save. Sign-out and deletion both go through showDialog; confirming calls exitLogin or
 * deleteUser, and a successful deletion also ends in exitLogin, which clears preferences and opens
 * the login screen.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.car.nwbd.tools.KeyBoardUtil;
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.PicassoUtils;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.login.UserLoginActivity;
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
 * @描述：个人中心
 */
public class SalesmanPeopleActivity extends BaseActivity implements NetWorkListener {
    private RelativeLayout back, rightLayout;
    private ImageView head;
    private EditText nameInput;
    private TextView phoneInput;
    /**
     * Request code for the camera permission request; permissinSucceed compares against it before
     * opening the avatar chooser.
     */
    private static final int REGISTER_SYS_CAMERA = 1;
    /**
     * Server path returned by the last successful avatar upload. It stays null until an upload
     * succeeds, and updateUser sends "head" only when it is non-empty.
     */
    private String filePath;
    /**
     * SIGN_OUT and LOGOUT_REGISTER are passed to showDialog, where the confirm button switches on
     * them to call exitLogin or deleteUser.
     */
    private static final int SIGN_OUT = 0x02;
    private static final int LOGOUT_REGISTER = 0x01;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.manager_person_activity);
        ActivityTaskManager.putActivity("SalesmanPeopleActivity", this);
    }

    @Override
    public void initView() {
        rightLayout = (RelativeLayout) getView(R.id.rightLayout);
        back = (RelativeLayout) getView(R.id.back);
        ((TextView) findViewById(R.id.text_title_tv)).setText(getString(R.string.person_center));
        rightLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.rightTv)).setText(getString(R.string.save));
        ((TextView) findViewById(R.id.rightTv)).setTextColor(ContextCompat.getColor(this,R.color.black33));
        nameInput = (EditText) findViewById(R.id.nameInput);
        phoneInput = (TextView) findViewById(R.id.phoneInput);
        head = (ImageView) findViewById(R.id.head);
        // The avatar image itself is the tap target for changing the photo.
        head.setOnClickListener(this);
        back.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The fields are filled from the preferences that updateUser writes on success, so a saved
        // name shows the next time this screen opens.
        String headStr = PreferenceUtils.getPrefString(this, "head", "");
        String nameStr = PreferenceUtils.getPrefString(this, "name", "");
        String mobile = PreferenceUtils.getPrefString(this, "mobile", "");
        nameInput.setText("" + nameStr);
        phoneInput.setText("" + mobile);
        PicassoUtils.CreateImageCircular(Config.getOpenImageApi() + headStr, head);
    }

    /**
     * Called both when the user confirms sign-out and after the server accepts an account deletion
     * (request 10012).
     */
    public void exitLogin() {
        // 清除用户登录状态
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SalesmanPeopleActivity.this);
        // Clears the default shared preferences through PreferenceUtils.
        PreferenceUtils.clearPreference(this, preferences);
        //关闭activity
        ActivityTaskManager.closeAllActivity();
        // 跳转登录页面
        Intent intent2 = new Intent(this, UserLoginActivity.class);
        startActivity(intent2);
        finish();
    }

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
                                    PicassoUtils.CreateImageCircular(Config.getOpenImageApi() + filePath, head);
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
     * 注销用户
     */
    public void deleteUser() {
        // No progress is shown for deletion, but every listener callback still calls hideProgress.
        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        // Request code 10012 sends the reply to the exitLogin branch of onSucceed. This activity
        // is both the listener and the context.
        okHttpUtils.post(HttpApi.USER_DELETE_BUSINESS, params, 10012, this, this);
    }

    public void updateUser() {
        showProgress();
        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        if (!Utility.isEmpty(filePath)) {
            params.put("head", filePath);
        }
        // The name is sent every time, even when empty; 10013 below selects the save branch in
        // onSucceed.
        params.put("name", nameInput.getText().toString());
        okHttpUtils.post(HttpApi.UPDATE_BUSINESS_INFO_URL, params, 10013, this, this);
    }

    @Override
    public void onSucceed(JSONObject obj, int requestCode, CommonalityModel commonalityModel) {
        if (obj != null && commonalityModel != null) {
            // Only status "0" runs either branch. Any other status, or a null obj or model, just
            // hides the progress and leaves the screen as it is.
            if (!Utility.isEmpty(commonalityModel.getStatusCode()) && "0".equals(commonalityModel.getStatusCode())) {
                switch (requestCode) {
                    case 10012:
                        exitLogin();
                        break;
                    case 10013:
                        ToastUtils.showToast(this,getString(R.string.save_suc));
                        // Stores the saved name and, if an avatar was uploaded, its path, so
                        // loadData shows them next time. No result code is set before finishing.
                        PreferenceUtils.setPrefString(this,"name",nameInput.getText().toString());
                        if(!Utility.isEmpty(filePath)){
                            PreferenceUtils.setPrefString(this,"head",filePath);
                        }
                        finish();
                        break;
                }
            }
        }
        // Runs after either branch too, including after exitLogin or finish has been called.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored, so backing out of the camera, album or crop
        // leaves filePath unchanged.
        if (resultCode == RESULT_OK) {
            // CropImageUtils works out from the request code which stage finished and calls the
            // matching method. Photo and album results both go on to cropping, and only the
            // cropped file is uploaded.
            CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
                @Override
                public void takePhotoFinish(String uri) {
                    //拍照结束 可传入uri直接裁剪
                    CropImageUtils.getInstance().cropPicture(SalesmanPeopleActivity.this, uri);
                }

                @Override
                public void selectPictureFinish(String uri) {
                    //选择图片结束 可传入uri直接剪切
                    CropImageUtils.getInstance().cropPicture(SalesmanPeopleActivity.this, uri);
                }

                @Override
                public void cropPictureFinish(String uri) {
                    //裁剪结束 得到最终生成图片uri
                    uploadPhoto(uri);
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Hides the soft keyboard, which is likely open over the name field, before
                // leaving or saving.
                KeyBoardUtil.closeKeyboard(this);
                finish();
                break;
            case R.id.rightLayout:
                KeyBoardUtil.closeKeyboard(this);
                updateUser();
                break;
            case R.id.head:
                requestPermission(new String[]{Manifest.permission.CAMERA}, REGISTER_SYS_CAMERA);
                break;
            case R.id.cancellation:
                // Sign-out and deletion both go through a confirmation dialog, and the constant
                // passed in decides which action the confirm button runs.
                showDialog(getString(R.string.logout_register_tip), getString(R.string.logout_register), LOGOUT_REGISTER);
                break;
            case R.id.exit:
                showDialog(getString(R.string.sign_out_tip), getString(R.string.sign_out), SIGN_OUT);
                break;
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        if (REGISTER_SYS_CAMERA == requestCode) {
            // Only the camera request code opens the chooser; other granted codes get just the
            // base class handling.
            getphoto();
        }
    }

    private View mAvatarView = null;
    private Dialog mDialog = null;

    /**
     * Builds the chooser view and dialog on the first call only and reuses them afterwards, so the
     * click listeners are attached once.
     */
    private void getphoto() {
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
                    CropImageUtils.getInstance().takePhoto(SalesmanPeopleActivity.this);
                    mDialog.dismiss();
                }
            });

            choose_album.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CropImageUtils.getInstance().openAlbum(SalesmanPeopleActivity.this);
                    mDialog.dismiss();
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

    /**
     * 弹出提示框
     */
    private void showDialog(String msg, String title, int signOut) {
        // Any exception while building or showing the dialog is caught and dropped, so in that
        // case no dialog appears and nothing else happens.
        try {
            final Dialog dialog = new Dialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            // A new dialog is built on every call, unlike the cached avatar chooser, and its view
            // is inflated without a parent.
            View view = inflater.inflate(R.layout.dialog_layout1, null);

            // Must come before setContentView, because the Dialog window rejects feature requests
            // once content has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);

            TextView message = (TextView) view.findViewById(R.id.message);
            message.setText(msg);

            TextView title1 = (TextView) view.findViewById(R.id.title);
            title1.setText(title);

            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            cancel.setText(getString(R.string.cancel));

            TextView confirm = (TextView) view.findViewById(R.id.confirm);
            confirm.setText(getString(R.string.confirm));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // signOut is captured by the listener, so the button keeps the action chosen
                    // when this dialog was built.
                    switch (signOut) {
                        case LOGOUT_REGISTER:
                            deleteUser();
                            break;
                        case SIGN_OUT:
                            exitLogin();
                            break;
                    }
                    // The dialog closes right after the action starts. deleteUser does not wait
                    // for the server reply, and exitLogin has already started the login screen by
                    // this point.
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
        }
    }
}
