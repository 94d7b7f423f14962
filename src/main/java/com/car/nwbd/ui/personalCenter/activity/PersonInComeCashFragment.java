/*
 * Cash income tab built on the base fragment with type "2". It inflates its layout once, wires
 * itself as refresh and load-more listener, creates the adapter and starts a refresh.
 * Pull-to-refresh resets to page 1 and replaces the list; load-more advances the page and appends.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.car.nwbd.salesman.R;
import com.car.nwbd.ui.personalCenter.adapter.PersonCenterIncomeListAdapter;

import java.util.ArrayList;

public class PersonInComeCashFragment extends PersonInComeBaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once; later calls return the same view, which keeps its list rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_person_income_cash, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // type and adapter are set before setRefreshing(true), since the refresh leads to
        // onRefresh and query, which read both.
        adapter = new PersonCenterIncomeListAdapter(getContext(), new ArrayList<>());
        listView.setAdapter(adapter);
        type="2";
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // false makes query replace the list instead of appending.
        isRefresh = false;
        pageNum = 1;
        query(type,currentSelectType,null);
    }

    @Override
    public void onLoadMore() {
        // true makes query append the new page to the rows already shown.
        isRefresh = true;
        // The page number advances before the query, and the query steps it back if the request
        // fails.
        pageNum++;
        query(type,currentSelectType,null);
    }
}
