package com.car.nwbd.ui.personalCenter.model;

import java.util.List;

/**
 * Read-only income record: a list of orders, null when never set, plus a String cash value.
 */
public class PersonIncome {

    private List<OrderModel> list;
    private String cash;

    public List<OrderModel> getList() {
        return list;
    }

    public String getCash() {
        return cash;
    }
}
