/*
 * Plain Serializable holder for income header values; every field has a getter and setter that
 * store or return it unchanged, with no validation and no derived values.
 */
package com.car.nwbd.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class shape, and adding or
 * renaming a field makes previously serialized instances fail to deserialize.
 */
public class IncomeHeaderInfo implements Serializable {
    private double amount;
    /**
     * begin_data, end_data and partake_date are plain longs; this class fixes no unit and does not
     * check that end_data comes after begin_data.
     */
    private long begin_data;
    private long end_data;
    private String id;
    private long partake_date;
    private String promotion_base_id;
    private int roleId;
    /**
     * amount and spend are doubles, so arithmetic on them is subject to binary rounding.
     */
    private double spend;
    private String userId;

    public String getPromotion_base_id() {
        return this.promotion_base_id;
    }

    public void setPromotion_base_id(String promotion_base_id) {
        this.promotion_base_id = promotion_base_id;
    }

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getPartake_date() {
        return this.partake_date;
    }

    public void setPartake_date(long partake_date) {
        this.partake_date = partake_date;
    }

    public long getBegin_data() {
        return this.begin_data;
    }

    public void setBegin_data(long begin_data) {
        this.begin_data = begin_data;
    }

    public int getRoleId() {
        return this.roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public double getSpend() {
        return this.spend;
    }

    public void setSpend(double spend) {
        this.spend = spend;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getEnd_data() {
        return this.end_data;
    }

    public void setEnd_data(long end_data) {
        this.end_data = end_data;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
