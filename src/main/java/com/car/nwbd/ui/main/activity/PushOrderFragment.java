/*
 * Builds and submits a push-order form with customer name, phone, licence plate, estimated loss,
 * an area picked from province, city and district wheels, and damage photos. The view is inflated
 * once, and three startup requests (share authority, scrolling notices, share content) all answer
 * through onSucceed, which branches on the request code. Submitting first uploads the chosen
 * photos one at a time, in list order, collecting the server paths. It then posts the order with
 * those paths as a JSON array. A plate photo arrives through MaskListener, is Base64-encoded and
 * sent to an OCR service on a worker thread, and the plate text comes back to the UI through a
 * Handler. The photo list, grid adapter, context and two views are static so that the static
 * refresh methods can reach them.
 */
package com.car.nwbd.ui.main.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.Interface.MaskListener;
import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.base.BaseFragment;
import com.car.nwbd.bean.CarBrandSubInfo;
import com.car.nwbd.bean.CityInfoModel;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.DistrictInfoModel;
import com.car.nwbd.bean.NoteInfo;
import com.car.nwbd.bean.ProvinceInfoModel;
import com.car.nwbd.bean.ShareEntity;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.HttpUtils;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.KeyBoardUtil;
import com.car.nwbd.tools.KeyboardUtils;
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.MainConstant;
import com.car.nwbd.tools.PictureSelectorConfig;
import com.car.nwbd.tools.StringUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.businessCenter.activity.CarBrandInfoActivity;
import com.car.nwbd.ui.businessCenter.activity.MessageActivity;
import com.car.nwbd.ui.main.adapter.GridViewAdapter;
import com.car.nwbd.widget.DialogPushShow;
import com.car.nwbd.widget.TaobaoHeadline1;
import com.car.nwbd.widget.maskView.ui.MaskViewActivity;
import com.car.nwbd.widget.maskView.util.FileUtil;
import com.car.nwbd.widget.wheelview.AddrXmlParser;
import com.car.nwbd.widget.wheelview.WheelView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推单界面
 */
public class PushOrderFragment extends BaseFragment implements OnClickListener
        , CarBrandInfoActivity.GetInfoListener, NetWorkListener, UMShareListener {
    private TaobaoHeadline1 mHeadline;
    private TextView text_unread_msg, text_sumber,text_selectAddr;
    private View rootView;
    /**
     * Names currently chosen in the area picker. readAddrDatas sets them first, the wheel
     * callbacks then keep them in step, and the OK button joins them into the address text.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName;
    private EditText et_customerName, et_phoneNum, et_licenseplatenumber, et_estimatetheloss;
    private ImageView iv_knowCarNum, iv_knowCarNum1, iv_bc_message, iv_bc_share;
    private KeyboardUtils keyboardUtil;
    private PopupWindow addrPopWindow;
    private WheelView mProvincePicker;
    private WheelView mCityPicker;
    private WheelView mCountyPicker;
    /**
     * Province names in file order, so a province wheel index maps straight to a name here and to
     * its key in mCitisDatasMap.
     */
    protected ArrayList<String> mProvinceDatas;
    // 省 -> 市列表
    protected Map<String, ArrayList<String>> mCitisDatasMap = new HashMap<String, ArrayList<String>>();
    // 市 -> 区/县列表
    protected Map<String, ArrayList<String>> mDistrictDatasMap = new HashMap<String, ArrayList<String>>();
    private View contentView;
    private LinearLayout ll_scrollAll;
    private LinearLayout ll_nitifi,ll_knowCarNum;
    private RelativeLayout rootmainview;
    private LinearLayout boxBtnCancel,boxBtnOk;
    /**
     * Permission token looked for, ignoring case, in the share-authority response; if it is absent
     * the submit button is greyed out and made unclickable.
     */
    private String SHAREBUESINESS = "app:shareBusiness";
    /**
     * Notices parsed from the scrolling-notice response and handed to the headline view.
     */
    private List<NoteInfo> noteInfos = new ArrayList<>();
    /**
     * Public static so the static refreshAdapter can update the "(n/6)" photo count label.
     */
    public static TextView tv_numLisener;
    /**
     * Static container whose height refreshAdapter switches between 160 and 255 dp as photos are
     * added.
     */
    private static LinearLayout ll_wxnrHeight;
    private TextView tv_redRemind_modify;
    private GridView gridView;
    /**
     * Static because reFreshGridView and refreshAdapter are static; the adapter is built over the
     * same mPicList instance, so notifyDataSetChanged is enough after the list changes.
     */
    private static GridViewAdapter mGridViewAddImgAdapter;
    /**
     * Local paths of the selected, compressed photos, shared by every instance of this fragment;
     * upload order follows this list.
     */
    private static ArrayList<String> mPicList = new ArrayList<String>();
    /**
     * Set in initViews and used by the static methods for dp conversion.
     */
    private static Context mContext;
    /**
     * Public static so code outside this fragment can reach the current capture listener; each
     * first-time onCreateView replaces it.
     */
    public static MaskListener maskListenerr;
    /**
     * Index into mPicList of the photo now uploading; initLoadings resets it to 0 and each
     * successful upload moves it on by one.
     */
    private int upLoadPositon = 0;
    /**
     * Server file paths returned by the uploads, in the same order as mPicList;
     * upLoadImageJsonArray turns them into the imageJson parameter.
     */
    private ArrayList<String> upLoadResultPicList = new ArrayList<>();
    private NestedScrollView mNestedScrollView ;
    /**
     * Stays null until the BUSINESS_ID response arrives; shareUrl does nothing while it is null.
     */
    private ShareEntity shareEntity;//分享实体，商务

    /**
     * The view is cached in rootView, so setup and the startup requests run only on the first
     * call; later calls return the same view without registering listeners or sending requests
     * again. initViews must run first because every later step uses the views it finds.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_business_center, container, false);
            initViews();
            doQuery();
            editextTouchLinsenr();
            initGridView();
            doMassage();
            doShareContent();
            setMaskListenerr();
        }
        return rootView;
    }

    /**
     * Looks up the views, points their clicks at onClick, and registers this fragment with
     * CarBrandInfoActivity, whose getCarInfo callback is empty here.
     */
    private void initViews() {
        text_unread_msg = (TextView) getView(rootView, R.id.text_unread_msg);
        tv_redRemind_modify = (TextView) getView(rootView, R.id.tv_redRemind_modify);
        // 车辆受损图片说明
        tv_numLisener = (TextView) getView(rootView, R.id.tv_numLisener);
        mHeadline = (TaobaoHeadline1) getView(rootView, R.id.mHeadline);

        gridView = (GridView) rootView.findViewById(R.id.gridView);
        ll_wxnrHeight = (LinearLayout) rootView.findViewById(R.id.ll_wxnrHeight);
        // Saved in a static field for the static methods; it holds the context from the first view
        // creation.
        mContext = getContext();
        rootmainview = (RelativeLayout) rootView.findViewById(R.id.rootmainview);
        iv_bc_message = (ImageView) rootView.findViewById(R.id.iv_bc_message);
        iv_bc_share = (ImageView) rootView.findViewById(R.id.iv_bc_share);
        et_customerName = (EditText) rootView.findViewById(R.id.et_customerName);
        et_phoneNum = (EditText) rootView.findViewById(R.id.et_phoneNum);
        et_licenseplatenumber = (EditText) rootView.findViewById(R.id.et_licenseplatenumber);
        et_estimatetheloss = (EditText) rootView.findViewById(R.id.et_estimatetheloss);
        ll_scrollAll = (LinearLayout) rootView.findViewById(R.id.ll_scrollAll);
        ll_nitifi = (LinearLayout) rootView.findViewById(R.id.ll_nitifi);
        text_selectAddr = (TextView) rootView.findViewById(R.id.text_selectAddr);
        text_sumber = (TextView) rootView.findViewById(R.id.text_sumber);
        iv_knowCarNum = (ImageView) rootView.findViewById(R.id.iv_knowCarNum);
        iv_knowCarNum1 = (ImageView) rootView.findViewById(R.id.iv_knowCarNum1);
        ll_knowCarNum = (LinearLayout) rootView.findViewById(R.id.ll_knowCarNum);
        mNestedScrollView = (NestedScrollView) getView(rootView,R.id.mNestedScrollView);

        text_selectAddr.setOnClickListener(this);
        text_sumber.setOnClickListener(this);
        iv_knowCarNum.setOnClickListener(this);
        iv_knowCarNum1.setOnClickListener(this);
        ll_scrollAll.setOnClickListener(this);
        ll_nitifi.setOnClickListener(this);
        iv_bc_message.setOnClickListener(this);
        iv_bc_share.setOnClickListener(this);
        CarBrandInfoActivity.setListener(this);

        mHeadline.setHeadlineClickListener(new TaobaoHeadline1.HeadlineClickListener() {
            @Override
            public void onHeadlineClick(String headline) {
                // Tapping a headline opens the message list, the same screen as the message icon
                // and the notice bar.
                startActivity(new Intent(getContext(), MessageActivity.class));
            }

            @Override
            public void onMoreClick() {

            }
        });
    }

    /**
     * When a capture succeeds, the plate box grows from the 220 dp that clealView restores to 260
     * dp, and the prompt image is swapped for the captured one. The captured image is read from
     * FileUtil.bitmap rather than from jpegName, then OCR starts. The progress shown here is
     * hidden by doIdentifyingCarNumber1 on both success and failure.
     */
    private void setMaskListenerr() {
        maskListenerr = new MaskListener() {
            @Override
            public void onSucceeMaskListener(String jpegName) {
                LogUtils.e("jpegName===" + jpegName);
                showProgress();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_knowCarNum.getLayoutParams();
                layoutParams.height = BaseActivity.dip2px(mContext, 260);
                ll_knowCarNum.setLayoutParams(layoutParams);
                iv_knowCarNum.setVisibility(View.GONE);
                iv_knowCarNum1.setVisibility(View.VISIBLE);
                iv_knowCarNum1.setImageBitmap(FileUtil.bitmap);
                imageToBase64(FileUtil.bitmap);
            }
        };
    }

    /**
     * The plate field suppresses the system keyboard and brings up the custom plate keyboard
     * through runnable. The name and phone fields, and any scroll, hide the custom keyboard so it
     * does not stay over other input. Each listener returns false so the EditText still handles
     * the touch itself for focus and cursor placement.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void editextTouchLinsenr(){
        et_licenseplatenumber.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // onTouch fires for every MotionEvent, including down, move and up, so one tap can
                // post several runs. runnable only shows the keyboard when it is not already
                // showing, so the repeats do no harm.
                et_licenseplatenumber.setVisibility(View.VISIBLE);
                KeyBoardUtil.hide(et_licenseplatenumber);
                try {
                    // The custom keyboard is created lazily on the first plate touch and then
                    // reused; later touches skip this block.
                    if (keyboardUtil == null) {
                        keyboardUtil = new KeyboardUtils(getActivity(), et_licenseplatenumber);
                        keyboardUtil.hideSoftInputMethod();
                    }
                    // The 200 ms delay lets the touch sequence finish before runnable scrolls and
                    // shows the keyboard.
                    new Handler().postDelayed(runnable, 200);
                } catch (NullPointerException e) {
                    return false;
                }
                return false;
            }
        });

        et_customerName.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (keyboardUtil != null) {
                    if (keyboardUtil.isShow()) {
                        keyboardUtil.hideKeyboard();
                    }
                }
                return false;
            }
        });

        et_phoneNum.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (keyboardUtil != null) {
                    if (keyboardUtil.isShow()) {
                        keyboardUtil.hideKeyboard();
                    }
                }
                return false;
            }
        });
        // Any scroll of the form closes the custom keyboard.
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                if (keyboardUtil != null) {
                    if (keyboardUtil.isShow()) {
                        keyboardUtil.hideKeyboard();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Entry point for the submit button. Clearing the previous results and the index means a retry
     * after a failed upload starts again from photo 0. With no photos the order is posted at once;
     * otherwise the uploadPhoto chain calls submitOrder after the last upload. For example, three
     * photos upload at indices 0, 1 and 2 in that order, then submitOrder runs.
     */
    public void initLoadings() {
        upLoadResultPicList.clear();
        upLoadPositon = 0;
        if (mPicList.size() > 0) {
            uploadPhoto(mPicList.get(upLoadPositon));
        } else {
            submitOrder();
        }
    }

    /**
     * Encoding and OCR both run on a new thread because they do network and CPU work off the UI
     * thread. The JPEG is compressed at quality 100, and Base64.DEFAULT wraps lines with newlines.
     * The encoded text is also kept in the result field.
     */
    public void imageToBase64(final Bitmap bmp) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] bs = baos.toByteArray();
                    result = Base64.encodeToString(bs, Base64.DEFAULT);
                    // Called directly on this worker thread, so the blocking OCR request never
                    // runs on the main thread.
                    doIdentifyingCarNumber1(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds the
     * fragment, normally the main thread; the OCR worker can then post UI updates through it.
     * Message 100 fills the plate field from carNum and shows the "please check" hint; message 101
     * shows a failure toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                tv_redRemind_modify.setVisibility(View.VISIBLE);
                et_licenseplatenumber.setText(carNum);
            } else if (msg.what == 101) {
                ToastUtils.showToast(getActivity(), "车牌识别失败，请重新拍照");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Every click first closes the custom plate keyboard, whichever view was tapped.
        if (keyboardUtil != null) {
            if (keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
            }
        }
        switch (v.getId()) {
            case R.id.iv_bc_message:
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            case R.id.iv_bc_share:
                shareUrl();
                break;
            case R.id.ll_nitifi:
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            case R.id.text_selectAddr:
                // The popup and its wheels are rebuilt on every tap, and the wheel data fills in
                // later from a background thread.
                initProviceSelectView();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                addrPopWindow.showAtLocation(rootmainview, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.text_sumber:
                initLoadings();
                break;
            case R.id.iv_knowCarNum:
                // Both camera images ask for CAMERA with code 1; when it is granted,
                // permissinSucceed opens the capture screen.
                requestPermission(new String[]{android.Manifest.permission.CAMERA}, 1);
                break;
            case R.id.iv_knowCarNum1:
                requestPermission(new String[]{android.Manifest.permission.CAMERA}, 1);
                break;
            case R.id.ll_scrollAll:
                if (keyboardUtil != null) {
                    if (keyboardUtil.isShow()) {
                        keyboardUtil.hideKeyboard();
                    }
                }
                break;
        }
    }

    @Override
    public void permissinSucceed(int code) {
        super.permissinSucceed(code);
        // Opens the capture screen for any granted code; only code 1 is requested in this
        // fragment.
        startActivity(new Intent(getContext(), MaskViewActivity.class));
    }

    /**
     * Written by the OCR worker thread before message 100 is sent, and read on the handler's
     * thread in handleMessage.
     */
    private String carNum;

    // 这个 确定按钮---------------推单
    private void submitOrder() {
        //姓名  联系方式  车牌号  定损金额 图片json
        String customerName = et_customerName.getText().toString().trim();
        // The checks run in this order and stop at the first failure. The phone must be present
        // and pass isTelPhoneNumber, and the plate must be present and at least 6 characters long.
        // The name is not checked. For example, a plate "A1234" has length 5 and is rejected.
        String customerPhoneNum = et_phoneNum.getText().toString().trim();
        String myCarNum = et_licenseplatenumber.getText().toString().trim();
        String estimatetheloss = et_estimatetheloss.getText().toString().trim();

        if (Utility.isEmpty(customerPhoneNum)) {
            ToastUtils.showToast(getActivity(), "联系电话不能为空");
            return;
        }

        if (!StringUtils.isTelPhoneNumber(customerPhoneNum)) {
            ToastUtils.showToast(getActivity(), "联系电话输入有误");
            return;
        }

        if (Utility.isEmpty(myCarNum)) {
            ToastUtils.showToast(getActivity(), "请输入车牌号");
            return;
        }

        if (myCarNum.length() < 6) {
            ToastUtils.showToast(getActivity(), "请输入有效车牌号");
            return;
        }

        if (Utility.isEmpty(estimatetheloss)) {
            // A blank loss estimate is sent as "0.00" instead of being rejected.
            estimatetheloss = "0.00";
        }

        // The progress shown here is hidden in onSucceed when the REQUEST_push_CODE response
        // arrives.
        showProgress();
        Map<String, String> tokenParams = okHttpUtils.getParams();
        tokenParams.put("userId", BaseApplication.getUserId_2());
        tokenParams.put("name", customerName + "");
        tokenParams.put("mobile", customerPhoneNum + "");
        tokenParams.put("carNo", myCarNum + "");
        tokenParams.put("businessPrice", estimatetheloss + "");
        // imageJson is only added when at least one upload returned a path; with no photos the
        // parameter is left out entirely.
        if (!Utility.isEmpty(upLoadImageJsonArray())) {
            tokenParams.put("imageJson", upLoadImageJsonArray() + "");
        }
        okHttpUtils.post(HttpApi.GET_push_URL, tokenParams, REQUEST_push_CODE, this,getContext());
    }

    /**
     * Resets the form after a successful push: the plate box goes back to 220 dp, the OCR hint is
     * hidden, the four fields are emptied, and the photo list and its label go back to zero. The
     * chosen area text and upLoadResultPicList are left as they are; initLoadings clears the
     * latter on the next submit.
     */
    private void clealView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_knowCarNum.getLayoutParams();
        layoutParams.height = BaseActivity.dip2px(mContext, 220);
        ll_knowCarNum.setLayoutParams(layoutParams);
        tv_redRemind_modify.setVisibility(View.GONE);
        iv_knowCarNum.setVisibility(View.VISIBLE);
        iv_knowCarNum1.setVisibility(View.GONE);

        et_customerName.setText("");
        et_phoneNum.setText("");
        et_licenseplatenumber.setText("");
        et_estimatetheloss.setText("");

        mPicList.clear();
        mGridViewAddImgAdapter.notifyDataSetChanged();
        tv_numLisener.setText("车辆受损图片(0/6)");
    }


    // 滚动条
    private void doMassage() {
        // Asks for the scrolling notices with type "1"; the reply arrives as REQUEST_MASS_CODE and
        // feeds the headline and the unread badge.
        Map<String, String> tokenParams = okHttpUtils.getParams();
        tokenParams.put("userId", BaseApplication.getUserId_2());
        tokenParams.put("type", "1");
        okHttpUtils.post(HttpApi.FLOAT_NOTICE, tokenParams, REQUEST_MASS_CODE, this,getContext());
    }

    // 分享信息，商务
    private void doShareContent() {
        // The only GET among the startup requests; its reply uses HttpApi.BUSINESS_ID as the
        // request code and fills shareEntity.
        Map<String, String> tokenParams = okHttpUtils.getParams();
        tokenParams.put("userId", BaseApplication.getUserId_2());
        okHttpUtils.get(HttpApi.BUSINESS_CONTENT, tokenParams, HttpApi.BUSINESS_ID, this, getContext());
    }

    /**
     * Builds {"dataType": dataType, "dataValue": dataValue}; a JSONException is only logged, and
     * whatever was put so far is returned.
     */
    public static JSONObject getParam(int dataType, String dataValue) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("dataType", dataType);
            jsonObj.put("dataValue", dataValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Runs on the worker thread started by imageToBase64 and blocks until the OCR reply arrives.
     * The host can be overridden with the system property "nwbd.ocr". The body holds the Base64
     * image plus a configure value, and the first plate's "txt" becomes carNum. Any exception,
     * such as a network error, non-JSON text, a missing "plates" key or an empty array, ends in
     * message 101.
     */
    private void doIdentifyingCarNumber1(String resultx) {
        try {
            String host = System.getProperty("nwbd.ocr", "http://ocrcp.market.alicloudapi.com");
            String path = "/rest/160601/ocr/ocr_vehicle_plate.json";
            String method = "POST";
            String appcode = "YOUR_APPCODE";
            Map<String, String> headers = new HashMap<String, String>();
            //最后在header中的格式(中间是英文空格)为Authorization:APPCODE 加上appcode
            headers.put("Authorization", "APPCODE " + appcode);
            Map<String, String> querys = new HashMap<String, String>();
            String bodys = "";

            Boolean debug = false;
            Boolean multi_crop2 = false;
            JSONObject json = new JSONObject();
            json.put("multi_crop", multi_crop2);
            // configure is the serialised object, for example {"multi_crop":false}, so it goes
            // into the body as a string value, not as a nested object.
            String configure = json.toString();
            JSONObject obj = new JSONObject();
            obj.put("image", resultx);
            if (configure.length() > 0) {
                obj.put("configure", configure);
            }
            bodys = obj.toString();
            HttpResponse response = HttpUtils.doPost(host, path, method, headers, querys, bodys);
            String baseRedImg = EntityUtils.toString(response.getEntity());
            LogUtils.e("res====" + baseRedImg);
            JSONObject obj_express = new JSONObject(baseRedImg);
            JSONArray Array_animal = obj_express.getJSONArray("plates");
            // Only the first detected plate is used; an empty array throws here and falls through
            // to the failure path.
            JSONObject object = (JSONObject) Array_animal.get(0);
            carNum = (String) object.get("txt");
            Message message = new Message();
            message.what = 100;
            handler.sendMessage(message);
            hideProgress();
        } catch (Exception e) {
            hideProgress();
            handler.sendEmptyMessage(101);
        }
    }

    @Override
    public void initLoading() {

    }

    /**
     * Request codes passed to the okHttpUtils calls and matched in onSucceed along with
     * HttpApi.BUSINESS_ID; they must all stay distinct for the switch to route replies correctly.
     */
    public static final int REQUEST_push_CODE = 100016;
    public static final int REQUEST_CARINFO_CODE = 100027;
    public static final int REQUEST_MASS_CODE = 100042;

    // 成功的输出
    @Override
    public void onSucceed(JSONObject object, int requestCode, CommonalityModel commonalityModel) {

        if (object == null || commonalityModel == null || Utility.isEmpty(commonalityModel.getStatusCode())) {
            hideProgress();
            return;
        }

        if ("0".equals(commonalityModel.getStatusCode())) {
            switch (requestCode) {
                case REQUEST_push_CODE:
                    KeyBoardUtil.closeKeyboard(getActivity());
                    ToastUtils.showToast(getActivity(), "推单成功！");
                    Intent intent = new Intent();
                    // Broadcasts this action so receivers elsewhere can refresh. The form is then
                    // cleared and, when hosted in MainActivity, the first tab is selected. The
                    // server address dialog appears only when the reply contains an address.
                    intent.setAction("com.refund.order.salesman");
                    getContext().sendBroadcast(intent);
                    clealView();
                    if (getActivity() instanceof MainActivity) {
                        MainActivity.mTabHost.setCurrentTab(0);
                    }
                    String pushResultAddr = JsonParse.getPushResultAddr(object);
                    if (!Utility.isEmpty(pushResultAddr)) {
                        DialogPushShow.DialogPushShow(getContext(), pushResultAddr);
                    }
                    break;
                case REQUEST_CARINFO_CODE:
                    String result = JsonParse.getShareAuthority(object);
                    // Both sides are lowercased before the check, so "App:ShareBusiness" still
                    // matches; a null or empty result also disables the submit button.
                    if (Utility.isEmpty(result) || !result.toLowerCase().contains(SHAREBUESINESS.toLowerCase())) {
                        text_sumber.setBackgroundResource(R.drawable.shape_grey);
                        text_sumber.setClickable(false);
                    }
                    break;
                case HttpApi.BUSINESS_ID:
                    shareEntity = JsonParse.getBUSINESS_CONTENT(object);
                    break;
                case REQUEST_MASS_CODE:
                    // An empty or missing notice list leaves the headline and the unread badge
                    // untouched.
                    noteInfos = JsonParse.getPushOrderJson(object);
                    if (noteInfos != null && noteInfos.size() > 0) {
                        updateView(object);
                    }
                    break;
            }
        } else {
            ToastUtils.showToast(getActivity(), commonalityModel.getErrorDesc());
        }
        hideProgress();
    }

    /**
     * Stops the switcher's running animation and its pending runnable before loading the new
     * notices, so the old rotation does not keep going alongside the new one. unReadCount must be
     * integer text: "3" shows a badge of 3, while "0" or an empty value hides it.
     */
    private void updateView(JSONObject object) {
        if (mHeadline.viewSwitcher != null) {
            mHeadline.viewSwitcher.clearAnimation();
            mHeadline.viewSwitcher.removeCallbacks(mHeadline.runnable);
        }
        mHeadline.setData(noteInfos);
        String unReadCount = object.optJSONObject("data").optString("unReadCount");
        if (!Utility.isEmpty(unReadCount) && Integer.parseInt(unReadCount) > 0) {
            text_unread_msg.setText("" + unReadCount);
            text_unread_msg.setVisibility(View.VISIBLE);
        } else {
            text_unread_msg.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a web share card from shareEntity and opens the share panel with only the WEIXIN and
     * WEIXIN_CIRCLE targets. Share results come back to this fragment's UMShareListener methods,
     * all of which are empty.
     */
    public void shareUrl() {
        // With no share content loaded yet, the share icon does nothing.
        if (shareEntity == null) {
            return;
        }
        UMWeb web = new UMWeb(shareEntity.getUrl());
        web.setTitle(shareEntity.getTitle());
        web.setThumb(new UMImage(getActivity(), shareEntity.getImage()));
        web.setDescription(shareEntity.getContent());
        new ShareAction(getActivity()).withText("").withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(this).open();
    }

    // 所在地区的数据
    private void initProviceSelectView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.addr_picker, null);
        mProvincePicker = (WheelView) contentView.findViewById(R.id.province);
        mCityPicker = (WheelView) contentView.findViewById(R.id.city);
        mCountyPicker = (WheelView) contentView.findViewById(R.id.county);
        boxBtnCancel = (LinearLayout) contentView.findViewById(R.id.box_btn_cancel);
        boxBtnOk = (LinearLayout) contentView.findViewById(R.id.box_btn_ok);
        addrPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets this focusable popup close on an outside touch or the back
        // key.
        addrPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mProvincePicker.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                String newProvince = mProvinceDatas.get(id);
                if (!mCurrentProviceName.equals(newProvince)) {
                    // 更改省
                    mCurrentProviceName = newProvince;
                    // 更新市区
                    ArrayList<String> cities = mCitisDatasMap.get(mCurrentProviceName);
                    mCityPicker.resetData(cities);
                    mCityPicker.setDefault(0);
                    // 更新城市
                    mCurrentCityName = cities.get(0);
                    // 更新县区
                    ArrayList<String> districts = mDistrictDatasMap.get(mCurrentCityName);
                    mCountyPicker.resetData(districts);
                    mCountyPicker.setDefault(0);
                    mCurrentDistrictName = districts.get(0);
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        mCityPicker.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                String city = mCitisDatasMap.get(mCurrentProviceName).get(id);
                if (!mCurrentCityName.equals(city)) {
                    // 更改城市
                    mCurrentCityName = city;
                    // 更新县区
                    ArrayList<String> districts = mDistrictDatasMap.get(mCurrentCityName);
                    mCountyPicker.resetData(districts);
                    mCountyPicker.setDefault(0);
                    mCurrentDistrictName = districts.get(0);
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        mCountyPicker.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // 更新县区
                String newDistrict = mDistrictDatasMap.get(mCurrentCityName).get(id);
                if (!mCurrentDistrictName.equals(newDistrict)) {
                    mCurrentDistrictName = newDistrict;
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        boxBtnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addrPopWindow.dismiss();
            }
        });

        boxBtnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Joins the names without separators: a district of "其他" is left off, so only
                // province plus city is shown; any other district is appended after the city.
                String address = mCurrentProviceName + mCurrentCityName;
                if (!mCurrentDistrictName.equals("其他")) {
                    address += mCurrentDistrictName;
                }
                text_selectAddr.setText(address);
                addrPopWindow.dismiss();
            }
        });

        // Parsing the address asset is moved off the UI thread; the wheels are filled back on the
        // main looper and start at the first province, its first city and that city's first
        // district.
        new Thread() {
            @Override
            public void run() {
                readAddrDatas();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProvincePicker.setData(mProvinceDatas);
                        mProvincePicker.setDefault(0);
                        mCurrentProviceName = mProvinceDatas.get(0);
                        ArrayList<String> cities = mCitisDatasMap.get(mCurrentProviceName);
                        mCityPicker.setData(cities);
                        mCityPicker.setDefault(0);
                        mCurrentCityName = cities.get(0);
                        ArrayList<String> districts = mDistrictDatasMap.get(mCurrentCityName);
                        mCountyPicker.setData(districts);
                        mCountyPicker.setDefault(0);
                        mCurrentDistrictName = districts.get(0);
                    }
                });
            }
        }.start();
    }

    /**
     * Parses the asset province_data.xml with AddrXmlParser, then flattens it into the province
     * name list and two name-keyed maps (province to cities, city to districts). Because the city
     * map is keyed by name only, two provinces with a city of the same name share one entry, and
     * the later one wins. Returns true only when parsing and building both finish; any Throwable
     * is logged and false is returned, with whatever was built so far kept.
     */
    protected boolean readAddrDatas() {
        boolean ret = false;
        AssetManager asset = getActivity().getAssets();
        try {
            InputStream input = null;
            input = asset.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            AddrXmlParser handler = new AddrXmlParser();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceInfoModel> provinceList = handler.getDataList();
            // 初始化默认选中的省、市、区
            if (provinceList != null && !provinceList.isEmpty()) {
                // The default selection is the first district of the first city of the first
                // province.
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityInfoModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictInfoModel> districtList = cityList.get(0).getDistrictList();
                    mCurrentDistrictName = districtList.get(0).getName();
                }
            }
            // A new list is made on each call, but the maps are only added to, so parsing again
            // overwrites the same keys with the same data.
            mProvinceDatas = new ArrayList<String>();
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas.add(provinceList.get(i).getName());
                List<CityInfoModel> cityList = provinceList.get(i).getCityList();
                ArrayList<String> cityNames = new ArrayList<String>();
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames.add(cityList.get(j).getName());
                    List<DistrictInfoModel> districtList = cityList.get(j).getDistrictList();
                    ArrayList<String> districtNameArray = new ArrayList<String>();
                    DistrictInfoModel[] distrinctArray = new DistrictInfoModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictInfoModel districtModel = new DistrictInfoModel(districtList.get(k).getName(), districtList.get(k)
                                .getZipcode());
                        distrinctArray[k] = districtModel;
                        districtNameArray.add(districtModel.getName());
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(cityNames.get(j), districtNameArray);
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
            ret = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Shows progress and asks whether this user has share authority; the REQUEST_CARINFO_CODE
     * reply decides whether the submit button stays enabled.
     */
    protected void doQuery() {
        showProgress();
        Map<String, String> tokenParams = okHttpUtils.getParams();
        tokenParams.put("userId", BaseApplication.getUserId_2());
        okHttpUtils.post(HttpApi.POST_SHARE_AUTHORITY, tokenParams, REQUEST_CARINFO_CODE, this,getContext());
    }

    /**
     * Caps an EditText at its max line count by removing one character whenever the text grows too
     * tall. With a collapsed caret inside the text, the character before the caret goes: in "abc"
     * with the caret at 2, the result is "ac". Otherwise, including a caret at 0 or at the end,
     * the last character goes. setText fires afterTextChanged again, so removals repeat until the
     * text fits, and the caret is then moved to the end.
     */
    private void addTextChangedListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable editable) {
                // 超出最大行数时删掉刚输入的字符
                if (editText.getLineCount() > editText.getMaxLines()) {
                    String text = editable.toString();
                    int selectionStart = editText.getSelectionStart();
                    String newText;
                    if (selectionStart == editText.getSelectionEnd() && selectionStart < text.length() && selectionStart >= 1) {
                        newText = text.substring(0, selectionStart - 1) + text.substring(selectionStart);
                    } else {
                        newText = text.substring(0, editable.length() - 1);
                    }
                    editText.setText(newText);
                    editText.setSelection(editText.getText().length());
                }
            }
        });
    }

    /** 选择相片后刷新视图 */
    public static void reFreshGridView(Intent data) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        refreshAdapter(selectList);
    }

    // 滚动到车牌输入框并弹出车牌键盘
    private Runnable runnable = new Runnable() {
        public void run() {
            mNestedScrollView.scrollTo(0,300);
            try {
                if (keyboardUtil == null) {
                    keyboardUtil = new KeyboardUtils(getActivity(), et_licenseplatenumber);
                    keyboardUtil.hideSoftInputMethod();
                    keyboardUtil.showKeyboard();
                    keyboardUtil.changeKeyboard(false);
                } else {
                    if (!keyboardUtil.isShow()) {
                        if (Utility.isEmpty(et_licenseplatenumber.getText().toString())){  // 为空
                            keyboardUtil.changeKeyboard(false);
                        }
                        keyboardUtil.showKeyboard();
                    }
                }
            } catch (NullPointerException e) {
                //do nothing
            }
        }
    };

    /** 更新图片GridView */
    private static void refreshAdapter(List<LocalMedia> selectList) {
        for (LocalMedia localMedia : selectList) {
            if (localMedia.isCompressed()) {  // 是否已压缩
                String path = localMedia.getCompressPath();
                mPicList.add(path);
                if (mPicList.size() <= 2) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_wxnrHeight.getLayoutParams();
                    layoutParams.height = BaseActivity.dip2px(mContext, 160);
                    ll_wxnrHeight.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_wxnrHeight.getLayoutParams();
                    layoutParams.height = BaseActivity.dip2px(mContext, 255);
                    ll_wxnrHeight.setLayoutParams(layoutParams);
                }
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }
        }
        if (mPicList.size() > 0) {
            tv_numLisener.setText("车辆受损图片("+mPicList.size()+"/6)");
        }else{
            tv_numLisener.setText("车辆受损图片(0/6)");
        }
    }

    /**
     * When the photo viewer returns RESULT_CODE_VIEW_IMG, its list replaces mPicList, so photos
     * removed in the viewer leave the grid and the upload queue. Other request and result codes
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case MainConstant.REQUEST_CODE_MAIN:
                switch (resultCode) {
                    case MainConstant.RESULT_CODE_VIEW_IMG:
                        ArrayList<String> mPicListLi = data.getStringArrayListExtra(MainConstant.IMG_LIST);
                        mPicList.clear();
                        mPicList.addAll(mPicListLi);
                        mGridViewAddImgAdapter.notifyDataSetChanged();
                        if (mPicList.size() > 0) {
                            tv_numLisener.setText("车辆受损图片("+mPicList.size()+"/6)");
                        }else{
                            tv_numLisener.setText("车辆受损图片(0/6)");
                        }
                        break;
                }
                break;
        }
    }

    /** GridView初始化---------------选择相片的视图 */
    private void initGridView() {
        // The adapter holds the shared mPicList, and the selector is made fully transparent so
        // tapping a cell shows no highlight.
        mGridViewAddImgAdapter = new GridViewAdapter(getContext(), mPicList);
        gridView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
        gridView.setAdapter(mGridViewAddImgAdapter);
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The last child cell opens the picker while there is still room, asking for just
                // the remaining slots: with 2 photos and a maximum of N it asks for N − 2. Once
                // the list is full, that cell is a photo and opens the viewer instead.
                if (position == parent.getChildCount() - 1) {
                    if (mPicList.size() == MainConstant.MAX_SELECT_PIC_NUM) {
                        viewPluImg(position);  // 查看大图
                    } else {
                        selectPic(MainConstant.MAX_SELECT_PIC_NUM - mPicList.size());  // 添加照片
                    }
                } else {
                    viewPluImg(position);  // 查看大图
                }
            }
        });
    }

    /**
     * Passes the whole list and the tapped index to the viewer; edits made there come back through
     * onActivityResult with REQUEST_CODE_MAIN.
     */
    private void viewPluImg(int position) {
        Intent intent = new Intent(getContext(), PlusImageActivity.class);
        intent.putStringArrayListExtra(MainConstant.IMG_LIST,mPicList);
        intent.putExtra(MainConstant.POSITION, position);
        startActivityForResult(intent,MainConstant.REQUEST_CODE_MAIN);
    }

    /**
     * Opens the picker set up to allow at most size more photos.
     */
    private void selectPic(int size) {
        PictureSelectorConfig.initMultiConfig(getActivity(), size);
    }

    /* upLoadImage部分 */
    // 上传图片方法
    private void uploadPhoto(String path) {
        showProgress();
        File file = new File(path);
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
                            if (Utility.isEmpty(response.body())) {
                                ToastUtils.showToast(getContext(), "推单失败，请重新支付！");
                                hideProgress();
                                return;
                            }
                            LogUtils.e("response.body()===" + response.body());
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A reply without "data" gives null here, and the resulting
                            // NullPointerException is caught below as a failed upload.
                            JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("fileList");

                            if (jsonArray != null && jsonArray.length() > 0) {
                                String result = jsonArray.optJSONObject(0).optString("filePath");
                                upLoadResultPicList.add(result);
                                upLoadPositon++;
                                if (upLoadPositon < mPicList.size()) {
                                    uploadPhoto(mPicList.get(upLoadPositon));
                                } else {
                                    // Progress is hidden before submitOrder, which shows it again
                                    // if validation passes.
                                    hideProgress();
                                    submitOrder();
                                }
                            } else {
                                ToastUtils.showToast(getContext(), "推单失败，请重新支付！");
                                hideProgress();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(getContext(), "推单失败，请重新支付！");
                            hideProgress();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.e(response.getException().getMessage());
                        ToastUtils.showToast(getContext(), "推单失败，请重新支付！");
                        hideProgress();
                    }
                });

    }

    /**
     * Turns the uploaded paths into [{"imageUrl":"p1"},{"imageUrl":"p2"}]; an empty list, or any
     * failure while building, gives "" so submitOrder leaves imageJson out.
     */
    private String upLoadImageJsonArray() {

        if (upLoadResultPicList.size() == 0) {
            return "";
        }

        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < upLoadResultPicList.size(); i++) {
                JSONObject jsObj = new JSONObject();
                jsObj.put("imageUrl", upLoadResultPicList.get(i));
                jsonArray.put(jsObj);
            }
            return jsonArray.toString();
        } catch (Exception ae) {
            return "";
        }
    }

    /**
     * The share result callbacks are all empty, so success, failure and cancel of a share go
     * unnoticed here.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }


    /**
     * Required by CarBrandInfoActivity.GetInfoListener; the car info it delivers is not used in
     * this fragment.
     */
    @Override
    public void getCarInfo(CarBrandSubInfo mList, String carText) {
    }

    /**
     * NetWorkListener's failure callbacks do nothing here; only onSucceed reacts to replies,
     * including hiding progress.
     */
    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onFail() {
    }

    /**
     * Base64 text of the last captured plate image, written on the worker thread in imageToBase64.
     */
    String result = "";

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }
}
