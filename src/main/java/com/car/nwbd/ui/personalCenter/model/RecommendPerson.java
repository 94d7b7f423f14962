package com.car.nwbd.ui.personalCenter.model;

/**
 * Read-only record of one promoted person: each field, counts and commission included, is a String
 * and must be converted by the caller; getters return null for fields never set.
 */
public class RecommendPerson {

    private String name;
    private String mobile;
    private String head;
    private String companyCount;
    private String orderCount;
    private String commission;
    private String recommendCount;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHead() {
        return head;
    }

    public String getCompanyCount() {
        return companyCount;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getCommission() {
        return commission;
    }

    public String getRecommendCount() {
        return recommendCount;
    }
}
