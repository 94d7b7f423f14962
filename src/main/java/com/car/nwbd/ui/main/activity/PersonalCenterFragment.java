/*
 * Shows the user's personal-center page: profile, income, role and a grid of feature modules, with
 * pull-to-refresh. doInitQuery sends three requests (profile, business share content, recommend
 * share content) on every start and every refresh. All replies, including the on-demand queries
 * for share authority, recommendation and activities, come back through onSucceed and are routed
 * by their numeric request code. Taps on grid modules arrive through onSucceeMaintenanceContent as
 * type strings and open screens or start those queries. Share-related fields are filled by earlier
 * replies and read by later ones, so the share screen depends on the refresh having already stored
 * its entities.
 */
package com.car.nwbd.ui.main.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.car.nwbd.Interface.ICompleteListener;
import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.Interface.PersonalCenterListener;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.base.BaseFragment;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.ModulesBean;
import com.car.nwbd.bean.ModulesEntity;
import com.car.nwbd.bean.ShareEntity;
import com.car.nwbd.okHttpUtils.Config;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.FloatUtils;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.PicassoUtils;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.main.adapter.EnterpriseCenterAdapter;
import com.car.nwbd.ui.personalCenter.activity.BandNumberActivity;
import com.car.nwbd.ui.personalCenter.activity.CashRedActivity;
import com.car.nwbd.ui.personalCenter.activity.PersonCenterIncomeActivity;
import com.car.nwbd.ui.personalCenter.activity.PersonCenterRankActivity;
import com.car.nwbd.ui.personalCenter.activity.PersonCenterRelationActivity;
import com.car.nwbd.ui.personalCenter.activity.PersonCenterSetActivity;
import com.car.nwbd.ui.personalCenter.activity.PersonCenterSharePromotionActivity;
import com.car.nwbd.ui.personalCenter.activity.PersonCenterShareRecommendActivity;
import com.car.nwbd.ui.personalCenter.activity.PersonInformationActivity;
import com.car.nwbd.ui.personalCenter.model.CenterUserInfo;
import com.car.nwbd.ui.personalCenter.model.PersonCenterUserInfo;
import com.car.nwbd.ui.personalCenter.model.RoleType;
import com.car.nwbd.widget.MyListView;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends BaseFragment implements NetWorkListener, UMShareListener, View.OnClickListener, OnRefreshListener, PersonalCenterListener {

    /**
     * Request code for opening PersonInformationActivity; onActivityResult checks for it to decide
     * whether to refresh.
     */
    private static final int REQUEST_PERSON_INFORMATION_CODE = 123;// 企业信息返回标识
    /**
     * Result code that the information screen returns to ask for a refresh; any other result code
     * leaves the page as it is.
     */
    public static final int REQUEST_PERSON_INFORMATION_CODE_REFRESH = 0x00000001;// 刷新信息标识
    /**
     * Request code for the storage permission; permissinSucceed opens the information screen only
     * for this code.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 10000;// 授权
    /**
     * Authority markers searched for in the share-authority reply, compared ignoring case;
     * SHARECOMPANY gates the recommend share and SHAREPERSONNEL the business share.
     */
    private final String SHARECOMPANY = "app:shareCompany";
    private final String SHAREPERSONNEL = "app:sharePersonnel";
    private View rootView;
    private PersonCenterUserInfo personCenterUserInfo;
    //view 定义
    private LinearLayout settingsLl, // 设置
            personDetailLl,// 企业信息
            incomeLl;// 收入
    private TextView rankTV, // 等级名称
            tipTV,// 多少积分升级
            roleTV,// 身份
            incomeTV, // 收入
            integralTV,// 积分
            couponTV,// 优惠券
            nameTV,// 姓名
            telTV;// 电话
    private RelativeLayout rankRl;// 等级部分
    private ImageView headIV;// 头像
    private MyListView recyclerView; // 网格布局
    private SwipeToLoadLayout swipeToLoadLayout;//下拉刷新控件

    private EnterpriseCenterAdapter centerAdapter;//个人中心模块适配器
    private List<ModulesEntity> modulesEntityList; //个人中心模块列表

    /**
     * Lazily created single instance returned by getInstance.
     */
    private static PersonalCenterFragment fragment;

    /**
     * 获取实例
     *
     * @return
     */
    public static PersonalCenterFragment getInstance() {
        if (fragment == null) {
            fragment = new PersonalCenterFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so the widgets, the adapter and the role text are set up
        // only on the first call.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_personal_center, container, false);
            initView();
            initRecycleData();
            //身份
            roleTV.setText(RoleType.typeOf(PreferenceUtils.getPrefInt(BaseApplication.getContext(), "role", 0)).getDescription());
            // Puts the layout into its refreshing state; onSucceed, onFail and onError clear it
            // once a reply or failure arrives.
            swipeToLoadLayout.setRefreshing(true);
        }
        return rootView;
    }

    @Override
    public void initLoading() {
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 找到控件id
        headIV = (ImageView) getView(rootView, R.id.iv_fragment_person_center_photo);// 头像
        settingsLl = (LinearLayout) getView(rootView, R.id.ll_fragment_person_center_settings);// 设置
        personDetailLl = (LinearLayout) getView(rootView, R.id.ll_fragment_person_center_detail);// 企业信息
        incomeLl = (LinearLayout) getView(rootView, R.id.ll_fragment_person_center_income);//收入
        rankTV = (TextView) getView(rootView, R.id.tv_fragment_person_center_rank);//等级名称
        tipTV = (TextView) getView(rootView, R.id.tv_fragment_person_center_tip);//多少积分升级
        rankRl = (RelativeLayout) getView(rootView, R.id.rl_fragment_person_center_rank);// 等级
        telTV = (TextView) getView(rootView, R.id.tv_fragment_person_center_tel);//电话
        nameTV = (TextView) getView(rootView, R.id.tv_fragment_person_center_name);//名字
        roleTV = (TextView) getView(rootView, R.id.tv_fragment_person_center_role);//身份
        incomeTV = (TextView) getView(rootView, R.id.tv_fragment_person_center_income);//收入
        integralTV = (TextView) getView(rootView, R.id.tv_fragment_person_center_integral);//积分
        couponTV = (TextView) getView(rootView, R.id.tv_fragment_person_center_coupon);//优惠券
        recyclerView = (MyListView) getView(rootView, R.id.rcl_fragment_person_center_app);// 网格布局
        swipeToLoadLayout = (SwipeToLoadLayout) getView(rootView, R.id.swipeToLoadLayout);//下拉刷新控件

        headIV.setOnClickListener(this);// 头像
        rankRl.setOnClickListener(this);// 等级框
        personDetailLl.setOnClickListener(this);// 企业信息

        incomeLl.setOnClickListener(this);//收入
        settingsLl.setOnClickListener(this);//设置
        swipeToLoadLayout.setOnRefreshListener(this); //刷新
    }

    /**
     * 初始化网格布局
     */
    private void initRecycleData() {
        // Starts empty; setModules later builds a new list and passes it to the adapter through
        // setData.
        modulesEntityList = new ArrayList<>();// 个人中心模块列表
        centerAdapter = new EnterpriseCenterAdapter(getActivity(), modulesEntityList,this);
        recyclerView.setAdapter(centerAdapter);
    }



    /**
     * 个人中心活动查询
     */
    private void doQueryActivity() {
        // Request code 100037 routes the reply to the activity branch of onSucceed; the role falls
        // back to 0 when none is stored.
        Map<String, String> mapParams = okHttpUtils.getParams();// 上传数据
        mapParams.put("roleId", PreferenceUtils.getPrefInt(getContext(), "role", 0) + "");// 角色
        mapParams.put("userId", BaseApplication.getUserId_2());// 用户ID
        mapParams.put("requestType", "1");// 请求类型
        okHttpUtils.post(HttpApi.SHOWPROMOTION, mapParams, 100037, this, getContext());// 查询个人中心是否有活动
    }


    /**
     * 权限授予回调
     */
    @Override
    public void permissinSucceed(final int requestCode) {
        super.permissinSucceed(requestCode);
        // Only the storage request code leads on; the screen opens for a result so
        // onActivityResult can refresh when the user comes back.
        if (WRITE_EXTERNAL_STORAGE == requestCode) {
            //个人信息
            startActivityForResult(new Intent(getContext(), PersonInformationActivity.class), REQUEST_PERSON_INFORMATION_CODE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fragment_person_center_photo://头像
            // Both the photo and the detail row ask for storage permission first; the information
            // screen is opened from permissinSucceed, not from here.
            case R.id.ll_fragment_person_center_detail:// 个人信息
                //权限请求
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.ll_fragment_person_center_settings:// 设置
                startActivity(new Intent(getContext(), PersonCenterSetActivity.class));
                break;
            case R.id.ll_fragment_person_center_income:// 收入
                startActivity(new Intent(getContext(), PersonCenterIncomeActivity.class));
                break;
            case R.id.rl_fragment_person_center_rank:// 等级
                startActivity(new Intent(getContext(), PersonCenterRankActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * 设置个人中心模块
     *
     * @param centerUserInfo 个人中心数据bean类
     */
    private void setModules(PersonCenterUserInfo centerUserInfo) {
        //整理成多条
        modulesEntityList = new ArrayList<>();
        // Builds two levels from the flat module list: each grade-0 module becomes a group, and
        // its members are every module whose parent, as text, equals the group's id as text. For
        // example, A (id 1, grade 0), B (parent 1) and C (parent 1) give one group A holding B and
        // C. The inner loop scans the whole list for each group, so modules whose parent matches
        // no grade-0 id appear in no group.
        for (int i = 0; i < centerUserInfo.getModules().size(); i++) {
            if ("0".equals(centerUserInfo.getModules().get(i).getGrade() + "")) {// 一级模块
                ModulesEntity modulesEntity = new ModulesEntity();
                List<ModulesBean> moduleList = new ArrayList<>();
                modulesEntity.setId(centerUserInfo.getModules().get(i).getId() + "");// ID
                modulesEntity.setName(centerUserInfo.getModules().get(i).getName() + "");//名称
                for (int j = 0; j < centerUserInfo.getModules().size(); j++) {
                    String parentId = centerUserInfo.getModules().get(j).getParent() + ""; //父节点ID
                    if (!Utility.isEmpty(parentId) && parentId.equals(centerUserInfo.getModules().get(i).getId() + "")) {
                        ModulesBean modulesBean = new ModulesBean();
                        modulesBean.setGrade(centerUserInfo.getModules().get(j).getGrade()); //等级
                        modulesBean.setIcon(centerUserInfo.getModules().get(j).getIcon());//图标
                        modulesBean.setId(centerUserInfo.getModules().get(j).getId());//id
                        modulesBean.setName(centerUserInfo.getModules().get(j).getName());//名称
                        modulesBean.setParent(centerUserInfo.getModules().get(j).getParent());//父节点
                        moduleList.add(modulesBean);
                    }

                }
                modulesEntity.setModule(moduleList);
                modulesEntityList.add(modulesEntity);
            }

        }
        // The adapter was built with the first empty list, so the new list has to be handed over
        // here for the grid to show it.
        centerAdapter.setData(modulesEntityList);

    }

    /**
     * 设置个人基本信息
     *
     * @param userInfo 个人中心数据bean类
     */
    private void setPersonInformation(PersonCenterUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        float commission = FloatUtils.parseString(userInfo.getCommission());//佣金
        // A zero commission is written as "¥0" so that the float is not shown as "¥0.0"; a value
        // such as "12.5" is shown as "¥12.5".
        if (commission == 0) {
            incomeTV.setText("¥0");//收入
        } else {
            incomeTV.setText("¥" + commission);//收入
        }
        CenterUserInfo centerUserInfo = userInfo.getUser();
        // Returns after the income is set, so a reply without a user object still updates the
        // income but leaves the name, phone and photo unchanged.
        if (centerUserInfo == null) {
            return;
        }
        // ----------------------------记录信息开始------------------------------------------------

        PreferenceUtils.setPrefString(getContext(), "name", centerUserInfo.getName());// 姓名
        // The user's details are saved to preferences before the views are updated, so other
        // screens can read the latest name, phone, id, photo and area.
        PreferenceUtils.setPrefString(getContext(), "mobile", centerUserInfo.getMobile());// 电话
        PreferenceUtils.setPrefString(getContext(), "userId", centerUserInfo.getId());// ID
        PreferenceUtils.setPrefString(getContext(), "head", centerUserInfo.getHead());// 头像
        PreferenceUtils.setPrefString(getContext(), "area", centerUserInfo.getArea());// 地区

        // ----------------------------记录信息结束----------------------------------------------
        nameTV.setText(centerUserInfo.getName());//名字
        telTV.setText(centerUserInfo.getMobile());//电话
        // The stored photo value is a path that is appended to the image base address before it is
        // loaded as a circular image.
        PicassoUtils.CreateImageCircular(Config.getOpenImageApi() + centerUserInfo.getHead(), headIV);
    }

    /**
     * Holds the authority text from the latest 100027 reply; it is checked for the share markers.
     */
    private String shareAuthority;
    /**
     * Records which share entry started the authority query: 14 for recommend and 15 for business.
     * The 100027 branch reads it to choose the entity and the marker.
     */
    private int selectType;
    /**
     * 个人唤友权限查询
     */
    private void doQueryShareAuthority() {
        Map<String, String> mapParams = okHttpUtils.getParams();// 上传数据
        mapParams.put("userId", BaseApplication.getUserId_2());// 用户ID
        okHttpUtils.post(HttpApi.POST_SHARE_AUTHORITY, mapParams, 100027, this, getContext());//个人唤友
    }

    /**
     * Business share content stored from the 10008 reply in the refresh.
     */
    private ShareEntity shareEntity;//分享实体
    /**
     * Recommend share content stored from the 10007 reply in the refresh.
     */
    private ShareEntity mEntity;//分享实体
    /**
     * Title passed in by the module tap that started a share, forwarded to the share screen.
     */
    private String shareActivityTitle;

    /**
     * 个人唤友综合查询
     */
    private void doQueryShareRecommend() {
        // The progress dialog is hidden at the end of onSucceed or in onFail or onError.
        showProgress();
        Map<String, String> mapParams = okHttpUtils.getParams();// 上传数据
        mapParams.put("userId", BaseApplication.getUserId_2());// 用户ID
        okHttpUtils.get(HttpApi.SHARE_RECOMMEND, mapParams, 100040, this, getContext());//个人唤友
    }
    /**
     * 查询合同
     */
    protected void doQuery() {
        Map<String, String> mapParams = okHttpUtils.getParams();// 上传数据
        mapParams.put("userId", BaseApplication.getUserId_2());// 用户ID
        // Request code 10011 is the one code whose error message onSucceed does not show when the
        // status is not "0".
        okHttpUtils.get(HttpApi.COMPANY_CONTRACT, mapParams, 10011, this, getContext());//合同查询
    }


    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel model) {
        // Replies are handled only when both objects are present and the status code is "0"; in
        // every case the progress dialog and the refresh state are cleared at the end.
        if (jsonObject != null && model != null) {
            if (!Utility.isEmpty(model.getStatusCode())) {
                if ("0".equals(model.getStatusCode())) {
                    switch (requestCode) {
                        case 100040://唤友，个人信息
                            // A reply that does not parse opens no screen and shows the error text.
                            try {
                                // Every field is read with optString, so a missing key becomes an
                                // empty string, while text that is not valid JSON throws and goes
                                // to the catch.
                                String content = JsonParse.getShareRecommend(jsonObject);
                                JSONObject jsonObjects = new JSONObject(content);
                                String shareTitle = jsonObjects.optString("title");
                                String shareContent = jsonObjects.optString("content");
                                String shareUrl = jsonObjects.optString("url");
                                String shareSumbImgage = jsonObjects.optString("image");
                                String showCodeIamge = jsonObjects.optString("imgUrl");

                                Intent intents = new Intent(getContext(), PersonCenterShareRecommendActivity.class);
                                intents.putExtra("shareTitle",  shareTitle);
                                intents.putExtra("shareContent", shareContent);
                                intents.putExtra("shareUrl", shareUrl);
                                intents.putExtra("shareSumbImgage",shareSumbImgage);
                                intents.putExtra("showCodeIamge",showCodeIamge);

                                startActivity(intents);

                            } catch (Exception e) {
                                ToastUtils.showToast(getActivity(), model.getErrorDesc());
                            }

                            break;
                        case 100021:// 个人，首页信息
                            personCenterUserInfo = JsonParse.getPersonCenterUserInfo(jsonObject);
                            setPersonInformation(personCenterUserInfo);// 设置个人基本信息
                            setModules(personCenterUserInfo);// 设置个人中心模块
                            break;
                        case 100027:// 个人唤友
                            shareAuthority = JsonParse.getShareAuthority(jsonObject);
                            // An empty authority text means no share right at all; the break skips
                            // the screen and goes on to clear the progress dialog.
                            if (Utility.isEmpty(shareAuthority)) {
                                ToastUtils.showToast(getContext(), "您没有此权限");
                                break;
                            }
                            Intent intent = new Intent(getContext(), PersonCenterSharePromotionActivity.class);
                            //分享地址
                            if (selectType == 14 && shareAuthority.toLowerCase().contains(SHARECOMPANY.toLowerCase())) {//个人唤友权限查询app:shareCompany
                                intent.putExtra("shareEntity", mEntity);
                                intent.putExtra("title", shareActivityTitle);
                                intent.putExtra("ispromotion", false);
                                startActivity(intent);
                            } else if (selectType == 15 && shareAuthority.toLowerCase().contains(SHAREPERSONNEL.toLowerCase())) {//个人唤友权限查询app:sharePersonnel
                                intent.putExtra("shareEntity", shareEntity);
                                intent.putExtra("title", shareActivityTitle);
                                intent.putExtra("ispromotion", true);
                                startActivity(intent);
                            } else {
                                ToastUtils.showToast(getContext(), "您没有此权限");
                            }
                            break;
                        case 10007:// 分享信息，推荐
                            mEntity = JsonParse.getBUSINESS_CONTENT(jsonObject);
                            break;
                        case 10008:// 分享信息，商务
                            shareEntity = JsonParse.getBUSINESS_CONTENT(jsonObject);
                            break;
                        case 100037:// 个人查询活动信息
                            try {
                                String content= JsonParse.getPromotion(jsonObject);
                                JSONObject jsonObjectData = new JSONObject(content);
                                JSONObject jsonObjectE = jsonObjectData.optJSONObject("data");
                                // A blank url in the data object means there is nothing to open,
                                // and the server's error description is shown instead.
                                if (!Utility.isEmpty(jsonObjectE.optString("url"))) {
                                    String title = jsonObjectE.optString("title");
                                    String url = jsonObjectE.optString("url");
                                    Intent intent1 = new Intent(getActivity(), GoToNextActivity.class);
                                    intent1.putExtra("url", url);
                                    intent1.putExtra("title", title);
                                    startActivity(intent1);

                                } else {
                                    ToastUtils.showToast(getActivity(), model.getErrorDesc()
                                    );
                                }
                            } catch (Exception e) {
                                ToastUtils.showToast(getActivity(), model.getErrorDesc()
                                );
                            }

                            break;
                        default:
                            break;
                    }

                } else {
                    // Contract queries fail without a message; every other failing request shows
                    // the server's error description.
                    if (requestCode != 10011) {
                        ToastUtils.showToast(getActivity(), model.getErrorDesc());
                    }

                }
            }
        }
        hideProgress();
        // Runs after every handled or ignored reply, so a refresh always ends even when the status
        // is not "0".
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onFail() {
        hideProgress();
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception e) {
        hideProgress();
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Only share errors are logged; start, result and cancel are ignored.
        LogUtils.e("Enterprise:" + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    /**
     * 返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the information screen's return is handled, and it refreshes only when that screen
        // sends the refresh result code.
        switch (requestCode) {
            case REQUEST_PERSON_INFORMATION_CODE://返回刷新
                if (REQUEST_PERSON_INFORMATION_CODE_REFRESH == resultCode) {
                    swipeToLoadLayout.setRefreshing(true);
                }

                break;

        }
    }

    @Override
    public void onRefresh() {
        // A pull-down runs the same three requests as onStart.
        doInitQuery();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the profile and share content each time the fragment becomes visible, not only
        // on its first creation.
        doInitQuery();
    }

    /**
     * 刷新
     */
    private void doInitQuery() {
        Map<String, String> map = okHttpUtils.getParams();// 上传数据
        map.put("userId", BaseApplication.getUserId_2());// 用户标识
        // The two lists are index-aligned: request i is reported with requestIds[i], which here
        // gives 100021 for the profile, 10008 for business and 10007 for recommend content. Each
        // request is tagged with this fragment.
        List requests = new ArrayList<>();
        List<Integer> requestIds = new ArrayList<>();
        requests.add(OkGo.post(HttpApi.POST_PERSON_INCOME_USER_INFO).tag(this).params(map));//个人基本信息
        requestIds.add(100021);
        requests.add(OkGo.get(HttpApi.BUSINESS_CONTENT).tag(this).params(map));//个人唤友权限信息，商务
        requestIds.add(10008);
        requests.add(OkGo.get(HttpApi.RECOMMEND_CONTENT).tag(this).params(map));//个人唤友权限信息，推荐
        requestIds.add(10007);
        okHttpUtils.doManyRequests(this, requests, requestIds, new ICompleteListener() {
            @Override
            public void complete() {
            }

            @Override
            public void start() {

            }
        });

    }

    /**
     * 根据请求数据做出处理
     */
    @Override
    public void onSucceeMaintenanceContent(String type,String shareActivityTitle) {

        // Maps the module type sent by the grid adapter to an action: "2", "5" and "6" open
        // screens directly, "7" and "9" start a query, and "3" and "4" check share authority
        // first.
        switch (type) {
            //兑换记录
            case "6":
                startActivity(new Intent(getContext(), CashRedActivity.class));
                break;
            //绑定号码
            case "5":
                startActivity(new Intent(getContext(), BandNumberActivity.class));
                break;
            //企业关系
            case "2":
                startActivity(new Intent(getContext(), PersonCenterRelationActivity.class));
                break;
            //推荐
            case "9":
                doQueryShareRecommend();
                break;
            //商务唤友
            case "4":
                showProgress();
                doQueryShareAuthority();
                // selectType and the title are stored here; the 100027 branch of onSucceed reads
                // them when the authority reply arrives.
                selectType = 15;
                this.shareActivityTitle=shareActivityTitle;
                break;
            //活动接口
            case "7":
                doQueryActivity();
                break;

            //推荐唤友
            case "3":
                showProgress();
                doQueryShareAuthority();
                // Same flow as "4" but for the recommend share, which needs the shareCompany
                // marker and sends mEntity.
                selectType = 14;
                this.shareActivityTitle=shareActivityTitle;
                break;

        }
    }




}
