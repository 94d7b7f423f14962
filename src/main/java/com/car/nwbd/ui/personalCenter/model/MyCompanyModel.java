package com.car.nwbd.ui.personalCenter.model;

import java.util.List;

/**
 * Read-only page of companies: three String totals plus the list itself, which is null when never
 * set, so callers must check it before iterating.
 */
public class MyCompanyModel {

    private String total;
    private String businessCount;
    private String listCount;
    private List<Company> list;

    public String getTotal() {
        return total;
    }

    public String getBusinessCount() {
        return businessCount;
    }

    public String getListCount() {
        return listCount;
    }

    public List<Company> getList() {
        return list;
    }
}
