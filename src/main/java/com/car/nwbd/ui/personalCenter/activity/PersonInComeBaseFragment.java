/*
 * Holds the paging and list-loading logic shared by the income list fragments. A subclass inflates
 * rootView with the expected ids, creates the adapter, sets type and triggers query. query posts
 * the page request. On success it replaces or appends rows according to isRefresh, and on every
 * path it updates the empty view, stops both swipe spinners and hides the progress indicator.
 * pageNum is shared state: the subclass moves it before each call, and query steps it back after a
 * load-more page fails.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.car.nwbd.Interface.IPersonIncomeListener;
import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.base.BaseFragment;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.personalCenter.adapter.PersonCenterIncomeListAdapter;
import com.car.nwbd.ui.personalCenter.model.OrderModel;
import com.car.nwbd.ui.personalCenter.model.PersonIncome;
import com.car.nwbd.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PersonInComeBaseFragment extends BaseFragment {
    protected NoDataView noDataView;
    /**
     * One-based page index sent as pageNum; reset to 1 for a reload.
     */
    protected int pageNum = 1;
    /**
     * Despite its name, true marks a load-more that appends rows, and false a reload that replaces
     * them.
     */
    protected boolean isRefresh;
    protected List<OrderModel> data = new ArrayList<>();
    protected ListView listView;
    protected PersonCenterIncomeListAdapter adapter;
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected View rootView;
    /**
     * Sent as commissionType when non-null; null leaves that parameter out of the request.
     */
    protected String currentSelectType = null;
    /**
     * Sent as the request's type; subclasses set their own value before the first query.
     */
    protected String type = "";

    @Override
    public void initLoading() {

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView must already be set by the subclass's onCreateView, or these lookups have no
        // view to search.
        swipeToLoadLayout = (SwipeToLoadLayout) getView(rootView, R.id.swipeToLoadLayout);
        listView = (ListView) getView(rootView, R.id.swipe_target);
        noDataView= (NoDataView) getView(rootView,R.id.nodataview_person_income);
    }

    protected void query(String type,String commissionType,final IPersonIncomeListener listener) {
        // Shown here and hidden in every callback path below.
        showProgress();
        Map<String, String> params = okHttpUtils.getParams();
        params.put("pageNum", pageNum+"");
        // Fixed page size of 10 rows per request.
        params.put("pageSize", "10");
        params.put("userId", BaseApplication.getUserId_2());
        params.put("type",type);
        if(commissionType!=null){
            params.put("commissionType",commissionType);
        }
        okHttpUtils.post(HttpApi.POST_PERSON_INCOME, params, 100020, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject success, int id, CommonalityModel model) {
                if (success != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
                    if ("0".equals(model.getStatusCode())) {
                        // The listener receives the parsed income before the rows are handled,
                        // even when the page is empty.
                        final PersonIncome info = JsonParse.getPersonIncome(success);
                        if(listener!=null){
                            listener.workOther(info);
                        }
                        if (info.getList() != null&&info.getList().size()>=1) {
                            loadData(info.getList());
                        } else {
                            // An empty page on a load-more past page 1 keeps the rows and shows a
                            // toast. pageNum is not stepped back here, so after an empty page 3
                            // the next load-more asks for page 4. An empty reload clears the list.
                            if (isRefresh&&pageNum > 1) {
                                ToastUtils.showToast(getActivity(), "无更多数据");
                            } else {
                                data.clear();
                                // adapter must have been created by the subclass before any query
                                // answers.
                                adapter.setInfoList(data);
                            }
                        }
                    } else if (isRefresh) {
                        // A failed load-more page is asked for again by the next load-more.
                        pageNum--;
                    }
                }
                // The empty view shows only when the adapter has no rows and the list has no
                // header views.
                noDataView.setVisibility(adapter.getCount()==0&&listView.getHeaderViewsCount()==0?View.VISIBLE:View.GONE);
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                hideProgress();
            }

            // A reload replaces the rows and a load-more appends them; the adapter is handed the
            // same list object in both cases.
            private void loadData(List<OrderModel> list){
                if (!isRefresh) {
                    data.clear();
                    data.addAll(list);
                    adapter.setInfoList(data);
                } else {
                    data.addAll(list);
                    adapter.setInfoList(data);
                }
            }

            @Override
            public void onFail() {
                // Failure and error keep the rows already shown and only step a load-more page
                // back and update the empty view and the spinners.
                if (isRefresh) {
                    pageNum--;
                }
                noDataView.setVisibility(adapter.getCount()==0&&listView.getHeaderViewsCount()==0?View.VISIBLE:View.GONE);
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                hideProgress();
            }

            @Override
            public void onError(Exception e) {
                if (isRefresh) {
                    pageNum--;
                }
                noDataView.setVisibility(adapter.getCount()==0&&listView.getHeaderViewsCount()==0?View.VISIBLE:View.GONE);
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                hideProgress();
            }
        }, getContext());
    }
}
