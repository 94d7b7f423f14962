/*
 * Shows the user's promotion records as a paged, pull-to-refresh list, with summary counts and the
 * user's own recommender above it. onActivityCreated binds the views, registers this fragment as
 * refresh, load-more, click and phone listener, starts the refreshing state, and hides the
 * recommender block for the provincial partner role. onRefresh and onLoadMore set pageNum and call
 * query. query's callbacks fill the header and recommender on the first page, merge rows into the
 * shared data list, and end in stopRefresh. Dialling works two ways: a number tapped in the list
 * comes from the adapter, and the recommender's number comes through a dialog. Both paths reach
 * onSucceeNumberPhone, which stores the number in phone and calls once CALL_PHONE is held or
 * granted.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.Interface.PhoneListener;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.base.BaseFragment;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.okHttpUtils.Config;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.DialogUtils;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.PicassoUtils;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.StringUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.personalCenter.adapter.PersonCenterPromotionAdapter;
import com.car.nwbd.ui.personalCenter.model.RecommendPerson;
import com.car.nwbd.ui.personalCenter.model.RelationShipModel;
import com.car.nwbd.ui.personalCenter.model.RoleType;
import com.car.nwbd.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的推广
 */

public class PersonCenterRelationPromotionFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener, PhoneListener {
    /**
     * Kept across onCreateView calls so the layout is inflated only once.
     */
    private View rootView;

    private TextView totalPerson;//累计推广人数

    private TextView completeOrderPerson;//成单人数

    private TextView unCompleteOrderPerson;//未成单人数

    /**
     * Shows the recommended-person count in parentheses, with the person suffix.
     */
    private TextView totalRecommendPerson;//累计推荐人数

    private RecyclerView recyclerView;

    private PersonCenterPromotionAdapter adapter;

    private NoDataView noDataView;

    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Set by the gesture handlers, but query's callbacks use the final parameter they were given
     * instead.
     */
    private boolean isPullUpRefresh;//是否上拉加载更多

    /**
     * This same list is handed to the adapter at construction and again through setInfoList. A
     * refresh with results clears it and refills it, and a load-more appends to it.
     */
    private List<RecommendPerson> data = new ArrayList<>();

    /**
     * Recommender block. It is hidden for the provincial partner role, and also when the
     * recommender has no phone number.
     */
    private LinearLayout llRecommentMe;//推荐人信息

    private ImageView ivRecommendPic;//上级头像
    private TextView tvRecommendName;//上级name
    private TextView tvRecommendTel;//上级电话
    private ImageView ivRecommendTel;//上级拨打电话

    /**
     * One-based page to request. It is reset by onRefresh, raised by onLoadMore and lowered after
     * a failed load-more.
     */
    private int pageNum = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_person_center_relation_promotion, container,
                    false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        totalPerson = (TextView) getView(rootView, R.id.tv_fragment_person_center_relation_promotion_total);
        totalRecommendPerson = (TextView) getView(rootView, R.id.tv_my_recommend_total_person);
        completeOrderPerson = (TextView) getView(rootView, R.id.tv_fragment_person_center_relation_promotion_complete);
        unCompleteOrderPerson = (TextView) getView(rootView, R.id.tv_fragment_person_center_relation_promotion_uncomplete);
        noDataView = (NoDataView) getView(rootView, R.id.noDataView);
        llRecommentMe = (LinearLayout) getView(rootView,R.id.ll_recomment_me);
        ivRecommendPic = (ImageView) getView(rootView,R.id.iv_recommend_pic);
        tvRecommendName = (TextView) getView(rootView,R.id.tv_recommend_name);
        tvRecommendTel = (TextView) getView(rootView,R.id.tv_recommend_tel);
        ivRecommendTel = (ImageView) getView(rootView,R.id.iv_recommend_tel);
        // getView needs rootView, which onCreateView has already set before this lifecycle
        // callback runs.
        recyclerView = (RecyclerView) getView(rootView, R.id.recyclerview_my_recommend_list);
        swipeToLoadLayout = (SwipeToLoadLayout) getView(rootView, R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off, so the list scrolls together with the enclosing layout
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PersonCenterPromotionAdapter(getContext(), data);
        adapter.setPhoneListener(this);
        recyclerView.setAdapter(adapter);
        // The layout starts in the refreshing state, which stopRefresh clears once the first
        // response or failure arrives.
        swipeToLoadLayout.setRefreshing(true);

        ivRecommendTel.setOnClickListener(this);

        // Reads the stored role with 0 as the default and maps it through RoleType.typeOf before
        // the visibility check.
        RoleType role = RoleType.typeOf(PreferenceUtils.getPrefInt(BaseApplication.getContext(), "role", 0));
        llRecommentMe.setVisibility(role == RoleType.PROVPARTNER ? View.GONE : View.VISIBLE);//省级合作商不显示
    }

    //查询数据
    private void query(final boolean isPullUpRefresh) {
        showProgress();
        Map map = okHttpUtils.getParams();
        map.put("userId", BaseApplication.getUserId_2());
        //判断是否需要返回统计信息
        if (!isPullUpRefresh) {
            // The header flag is sent only on refresh, and only refresh responses update the
            // counts and the recommender.
            map.put("isContainsHead", "");
        }
        // Sent as strings. With 10 per page, page 2 holds items 11 to 20.
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "10");
        okHttpUtils.post(HttpApi.POST_MY_PROMOTION, map, 100024, new
                NetWorkListener() {
                    @Override
                    public void onSucceed(JSONObject object, int requestCode, CommonalityModel model) {
                        // A response counts as success only when the status code is exactly "0".
                        // Otherwise the list is left as it is.
                        if (object != null && model != null && !Utility.isEmpty(model.getStatusCode()) && "0".equals(model.getStatusCode())) {
                            RelationShipModel relationShipModel = JsonParse.getRelationShipModel(object);
                            if (!isPullUpRefresh) {
                                totalPerson.setText(relationShipModel.getTotal());
                                completeOrderPerson.setText(relationShipModel.getBusinessCount());//成单人数
                                // For example, a total of "8" and a finished count of "3" show 5
                                // as unfinished.
                                int unCompletePerson = StringUtils.stringTransformToInt(relationShipModel.getTotal()) - StringUtils.stringTransformToInt(relationShipModel.getBusinessCount());
                                unCompleteOrderPerson.setText( String.valueOf(unCompletePerson));//未成单人数 = 累计 - 成单人数
                                // An empty list count is shown as 0 in parentheses with the person
                                // suffix.
                                totalRecommendPerson.setText(StringUtils.withParenthesesStr(TextUtils.isEmpty(relationShipModel.getListCount()) ? 0 : relationShipModel.getListCount(), "人"));

                                // With no parent in the response, the block keeps the name, number
                                // and picture from before.
                                RecommendPerson person = relationShipModel.getParent();
                                if (person != null) {
                                    tvRecommendName.setText(person.getName());
                                    tvRecommendTel.setText(person.getMobile());
                                    // The avatar URL is the image base address followed by the
                                    // recommender's head path, drawn as a circle.
                                    PicassoUtils.CreateImageCircular(Config.getOpenImageApi() + person.getHead(), ivRecommendPic);//获取头像
                                }
                                // Only a present recommender with an empty mobile hides the block.
                                // Nothing here shows it again, so it stays hidden on later
                                // refreshes.
                                if (person != null && Utility.isEmpty(person.getMobile())) {
                                    llRecommentMe.setVisibility(View.GONE);//上级推荐人没有电话 不显示
                                }

                            }
                            List<RecommendPerson> list = relationShipModel.getList();
                            // A page with rows replaces the list on refresh and extends it on
                            // load-more.
                            if (list != null && list.size() > 0) {
                                if (!isPullUpRefresh) {
                                    data.clear();
                                }
                                data.addAll(list);
                                adapter.setInfoList(data);

                            } else {
                                // An empty page during load-more keeps the rows and only shows the
                                // no-more-data toast. pageNum is not lowered in this case.
                                if (isPullUpRefresh && pageNum > 1) {
                                    ToastUtils.showToast(getActivity(), "无更多数据");
                                } else {
                                    // An empty refresh result clears the rows, so the no-data view
                                    // appears.
                                    data.clear();
                                    adapter.setInfoList(data);
                                }
                            }
                        } else if (isPullUpRefresh) {
                            // A failed load-more page is asked for again by the next load-more.
                            pageNum--;
                        }
                        // Reached on every success path, including a rejected status code, so the
                        // indicators are always cleared.
                        stopRefresh();

                    }

                    @Override
                    public void onFail() {
                        // Reverses onLoadMore's increment, so the next load-more asks for the same
                        // page again.
                        if (isPullUpRefresh) {
                            pageNum--;
                        }
                        stopRefresh();

                    }

                    @Override
                    public void onError(Exception e) {
                        if (isPullUpRefresh) {
                            pageNum--;
                        }
                        stopRefresh();
                    }
                }, getContext());

    }

    private void stopRefresh() {
        // Uses the adapter's count, so the no-data view matches the rows actually shown.
        noDataView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        hideProgress();
        swipeToLoadLayout.setRefreshing(false);
        // Both indicators are reset because either gesture may have started this request.
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        isPullUpRefresh = false;
        // A refresh goes back to page 1 and asks for the header and recommender data again.
        pageNum = 1;
        query(isPullUpRefresh);
    }

    @Override
    public void onLoadMore() {
        isPullUpRefresh = true;
        // The page number moves up before the request and back down if it fails. With a page size
        // of 10, page 3 holds items 21 to 30.
        pageNum++;
        query(isPullUpRefresh);
    }

    @Override
    public void initLoading() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_recommend_tel:
                //拨打电话
                DialogUtils.showDialog(tvRecommendTel.getText().toString(), this, 1, getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSucceeNumberPhone(String phoneNumber, int type) {
        this.phone = phoneNumber;
        // Dials at once if CALL_PHONE is already held. Otherwise it requests it with code 100 and
        // waits for permissinSucceed.
        if (checkPermissions(new String[]{Manifest.permission.CALL_PHONE})) {
            callPhone();
        } else {
            requestPermission(new String[]{Manifest.permission.CALL_PHONE}, 100);
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        // Matches the request code 100 used above. Other grants are left to the base class.
        if (requestCode == 100) {
            callPhone();
        }
    }

    /**
     * Set by onSucceeNumberPhone and read by callPhone, which may run later, after the permission
     * is granted.
     */
    private String phone;

    //拨打电话
    private void callPhone() {
        // ACTION_CALL dials without a confirmation screen, so the CALL_PHONE permission must be
        // held.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Builds a tel: URI from the stored number.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
}
