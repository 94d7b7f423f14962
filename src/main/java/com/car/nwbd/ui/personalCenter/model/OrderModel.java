package com.car.nwbd.ui.personalCenter.model;

/**
 * Read-only order record: each field, the commission included, is a String, so any arithmetic or
 * formatting is left to the caller; unset fields read as null.
 */
public class OrderModel {

    private String createTime;
    private String id;
    private String commission;
    private String status;
    private String commissionType;

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getCommission() {
        return commission;
    }

    public String getStatus() {
        return status;
    }

    public String getCommissionType() {
        return commissionType;
    }
}
