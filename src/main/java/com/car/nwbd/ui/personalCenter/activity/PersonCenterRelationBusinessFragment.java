/*
 * Shows the signed-in user's business records as a paged, pull-to-refresh list, with summary
 * counts above it. onActivityCreated binds the views, registers this fragment as refresh,
 * load-more and phone listener, and puts the layout into its refreshing state. onRefresh and
 * onLoadMore set pageNum and the pull-up flag and then call query. query posts the page request,
 * and its callbacks merge the returned companies into the shared data list, update the header
 * counts on the first page only, and end in stopRefresh. A phone number reported by the adapter is
 * kept in phone, and the call starts once CALL_PHONE permission is held or granted.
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
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.Interface.PhoneListener;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.base.BaseFragment;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.StringUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.personalCenter.adapter.PersonCenterBusinessAdapter;
import com.car.nwbd.ui.personalCenter.model.Company;
import com.car.nwbd.ui.personalCenter.model.MyCompanyModel;
import com.car.nwbd.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的业务Fragment
 */

public class PersonCenterRelationBusinessFragment extends BaseFragment implements
        OnRefreshListener, OnLoadMoreListener, PhoneListener {
    /**
     * Kept across onCreateView calls so the layout is inflated only once and later calls return
     * the same view.
     */
    private View rootView;

    private TextView totalTv;//累计业务

    private TextView completeTv;//已完成单数

    private TextView unCompleteTv;//未完成单数

    /**
     * Shows the company count in parentheses, taken from the list count in the first-page
     * response.
     */
    private TextView totalRepairerTv;

    private RecyclerView recyclerView;

    private PersonCenterBusinessAdapter adapter;

    private NoDataView noDataView;

    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Set by onRefresh and onLoadMore, but query's callbacks read the final parameter they were
     * given, not this field.
     */
    private boolean isPullUpRefresh;//是否上拉加载更多

    /**
     * One-based page to request. onRefresh resets it to 1, onLoadMore raises it before the
     * request, and a failed load-more lowers it again.
     */
    private int pageNum = 1;

    /**
     * Accumulated rows passed to the adapter. A refresh with results replaces them, a load-more
     * appends to them, and an empty first page clears them.
     */
    private List<Company> data = new ArrayList<>();

    /**
     * Holds the number between the permission request and the grant callback, because callPhone
     * reads it from here.
     */
    private String phone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_person_center_relation_business, container,
                    false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView needs rootView, which onCreateView has already set by the time this lifecycle
        // callback runs.
        totalRepairerTv = (TextView) getView(rootView,R.id.tv_person_center_relation_business_total_repairer);
        totalTv = (TextView) getView(rootView, R.id.tv_fragment_person_center_relation_business_total);
        completeTv = (TextView) getView(rootView,R.id.tv_fragment_person_center_relation_business_complete);
        unCompleteTv = (TextView) getView(rootView,R.id.tv_fragment_person_center_relation_business_uncomplete);

        recyclerView = (RecyclerView) getView(rootView, R.id.recycler_view);
        noDataView = (NoDataView) getView(rootView, R.id.noDataView);
        swipeToLoadLayout = (SwipeToLoadLayout) getView(rootView, R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list and receives rows later through setInfoList.
        adapter = new PersonCenterBusinessAdapter(getContext(), new ArrayList<Company>());
        adapter.setPhoneListener(this);
        recyclerView.setAdapter(adapter);
        // The layout starts in the refreshing state, and stopRefresh clears that state once a
        // response or failure arrives.
        swipeToLoadLayout.setRefreshing(true);
    }

    //查询数据
    private void query(final boolean isPullUpRefresh) {
        // Every callback path ends in stopRefresh, which hides this progress indicator again.
        showProgress();
        Map map = okHttpUtils.getParams();
        map.put("userId", BaseApplication.getUserId_2());
        //判断是否需要返回统计信息
        if (!isPullUpRefresh) {
            // The header flag is sent only for refreshes, and only refresh responses are read for
            // the totals below.
            map.put("isContainsHead", "");
        }
        // Page numbers are sent as strings. With 10 per page, page 1 holds items 1 to 10.
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "10");
        okHttpUtils.post(HttpApi.POST_MY_COMPANY, map, 100025, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject object, int requestCode, CommonalityModel model) {
                // A response counts as success only when the status code is exactly "0". Any other
                // result leaves the list unchanged.
                if (object != null && model != null && !Utility.isEmpty(model.getStatusCode()) && "0".equals(model.getStatusCode())) {
                    MyCompanyModel myCompanyModel = JsonParse.getMyCompanyModel(object);
                    if (!isPullUpRefresh) {
                        totalTv.setText(myCompanyModel.getTotal());
                        completeTv.setText(myCompanyModel.getBusinessCount());
                        // The unfinished count is the total minus the finished count. For example,
                        // total "12" and finished "5" give 7.
                        int uncomplete = StringUtils.stringTransformToInt(myCompanyModel.getTotal()) - StringUtils.stringTransformToInt(myCompanyModel.getBusinessCount());
                        unCompleteTv.setText(String.valueOf(uncomplete));
                        // An empty list count is shown as 0 followed by the company suffix.
                        totalRepairerTv.setText(StringUtils.withParenthesesStr(TextUtils.isEmpty(myCompanyModel.getListCount()) ? 0 : myCompanyModel.getListCount(), "家"));

                    }
                    List<Company> list = myCompanyModel.getList();
                    // A page with rows replaces the list on refresh and appends to it on
                    // load-more.
                    if (list != null && list.size() > 0) {
                        if (!isPullUpRefresh) {
                            data.clear();
                        }
                        data.addAll(list);
                        adapter.setInfoList(data);
                    } else {
                        // An empty page during load-more keeps the current rows and only shows the
                        // no-more-data toast. pageNum stays raised, so a further load-more asks
                        // for the page after it.
                        if (isPullUpRefresh && pageNum > 1) {
                            ToastUtils.showToast(getActivity(), "无更多数据");
                        } else {
                            // An empty refresh result clears the list, so stopRefresh then shows
                            // the no-data view.
                            data.clear();
                            adapter.setInfoList(data);
                        }
                    }

                } else if (isPullUpRefresh) {
                    // A failed load-more page is asked for again by the next load-more.
                    pageNum--;
                }
                // Runs on every success path, including a rejected status code, so both indicators
                // are always cleared.
                stopRefresh();

            }

            @Override
            public void onFail() {
                // Undoes the increment made by onLoadMore, so the same page is asked for again
                // next time.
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
        // Reads the adapter's count after setInfoList, so the no-data view matches what the list
        // actually shows.
        noDataView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        hideProgress();
        swipeToLoadLayout.setRefreshing(false);
        // Both indicators are cleared because the request may have come from either gesture.
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        isPullUpRefresh = false;
        // A refresh always starts again from the first page and asks for the header counts.
        pageNum = 1;
        query(isPullUpRefresh);
    }

    @Override
    public void onLoadMore() {
        isPullUpRefresh = true;
        // The page number moves up before the request and back down if it fails. With a page size
        // of 10, page 2 holds items 11 to 20.
        pageNum++;
        query(isPullUpRefresh);
    }

    @Override
    public void initLoading() {

    }

    @Override
    public void onSucceeNumberPhone(String phoneNumber, int type) {
        this.phone = phoneNumber;
        // Calls right away if the permission is already held. Otherwise it asks, and
        // permissinSucceed makes the call once permission is granted.
        if (checkPermissions(new String[]{Manifest.permission.CALL_PHONE})) {
            callPhone();
        } else {
            requestPermission(new String[]{Manifest.permission.CALL_PHONE}, 100);
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        // 100 is the request code passed to requestPermission above. Other grants handled by the
        // base class are ignored here.
        if (requestCode == 100) {
            callPhone();
        }
    }

    //拨打电话
    private void callPhone() {
        // ACTION_CALL places the call without a confirmation screen, so it needs the CALL_PHONE
        // permission checked above.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Builds a tel: URI from the stored number.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
}
