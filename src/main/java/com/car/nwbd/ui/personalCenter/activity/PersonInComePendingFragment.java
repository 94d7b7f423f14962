/*
 * Shows the pending-income tab: a paged income list with type "0", topped by an optional header
 * list of partake entries. A refresh first posts the partake request with the user id and stored
 * role. Whatever the outcome, it removes the old header, re-adds it only when the reply is status
 * "0" with a non-empty list, and then runs the base query for page 1. Load-more skips the header
 * request and only queries the next page. The header view and its inner list are inflated once and
 * reused across refreshes.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.IncomeHeaderInfo;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.personalCenter.adapter.PersonCenterIncomeListAdapter;
import com.car.nwbd.ui.personalCenter.adapter.PersonCenterIncomeListHeaderAdapter;
import com.car.nwbd.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PersonInComePendingFragment extends PersonInComeBaseFragment implements OnRefreshListener,OnLoadMoreListener
{
    private TextView withdrawTv,dataTv,tipTv;
    private MyListView listViewHeader;
    private View headView;
    private ImageView tuidanIv;
    private PersonCenterIncomeListHeaderAdapter personCenterIncomeListHeaderAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_person_income_pending, container, false);
            // Inflated with no parent because it is attached later through addHeaderView rather
            // than placed in a container.
            headView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_person_income_pending_header, null);
            listViewHeader = (MyListView) headView.findViewById(R.id.listViewHeader);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        adapter = new PersonCenterIncomeListAdapter(getContext(),new ArrayList<>());
        listView.setAdapter(adapter);
        // Tab selector passed to every query call here; the withdrawable tab uses "1".
        type = "0";
        // The listeners are set above, so the refresh started here goes to onRefresh and fetches
        // both the header and page 1.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void initLoading()
    {

    }


    @Override
    public void onRefresh()
    {
        isRefresh = false;
        pageNum = 1;
        doRequestPartakeAndQuery();
    }

    @Override
    public void onLoadMore()
    {
        // Only the page number advances; the header added on the last refresh is left as it is.
        isRefresh = true;
        pageNum++;
        // A null listener means no extra callback runs after the list data arrives, unlike the
        // withdrawable tab's balance update.
        query(type,currentSelectType,null);
    }

    /**
     * Chains two requests: the partake header under tag 100039, then the list query. The query
     * runs only after the header is settled, so the list is never requested in parallel with it.
     */
    private void doRequestPartakeAndQuery(){
        showProgress();
        Map<String, String> mapParams = okHttpUtils.getParams();
        mapParams.put("userId", BaseApplication.getUserId_2());
        mapParams.put("roleId", String.valueOf(PreferenceUtils.getPrefInt(BaseApplication.getContext(), "role", 0)));
        okHttpUtils.post(HttpApi.PARTAKE, mapParams, 100039, new NetWorkListener()
        {
            @Override
            public void onSucceed(JSONObject jsonObject, int tag, CommonalityModel commonalityModel)
            {
                // The header is removed before deciding whether to add it again, so repeated
                // refreshes never attach it twice.
                if (listView.getHeaderViewsCount() > 0){
                    listView.removeHeaderView(headView);
                }
                if(jsonObject != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                    if ("0".equals(commonalityModel.getStatusCode())) {
                        List<IncomeHeaderInfo> list = JsonParse.getPromotionIncomePartake(jsonObject);
                        // An empty list leaves the header detached; a non-empty one gets a new
                        // adapter before the header is re-added.
                        if(list.size() > 0){
                            personCenterIncomeListHeaderAdapter = new PersonCenterIncomeListHeaderAdapter(getContext(),list);
                            listViewHeader.setAdapter(personCenterIncomeListHeaderAdapter);
                            listView.addHeaderView(headView);
                        }
                    }
                }
                // Runs on every success path, including a non-zero status, so the list still loads
                // when the header cannot.
                query(type,currentSelectType,null);
            }

            @Override
            public void onFail()
            {
                // Failure and error paths also drop any earlier header, so an outdated one is not
                // left above the new page.
                if (listView.getHeaderViewsCount() > 0){
                    listView.removeHeaderView(headView);
                }
                query(type,currentSelectType,null);
            }

            @Override
            public void onError(Exception e)
            {
                if (listView.getHeaderViewsCount() > 0){
                    listView.removeHeaderView(headView);
                }
                query(type,currentSelectType,null);
            }
        }, getContext());
    }
}
