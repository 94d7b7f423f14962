/*
 * Plain bean for a referral relationship: the parent recommender, a list of recommended people,
 * and counts stored as strings (businessCount, listCount, total). Nothing ties listCount or total
 * to the size of list, so each one must be set on its own.
 */
package com.car.nwbd.ui.personalCenter.model;

import java.util.List;

public class RelationShipModel {

    private String businessCount;
    private String listCount;
    private RecommendPerson parent;
    private String total;
    private List<RecommendPerson> list;

    public String getListCount() {
        return listCount;
    }

    public void setListCount(String listCount) {
        this.listCount = listCount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getBusinessCount() {
        return businessCount;
    }

    public void setBusinessCount(String businessCount) {
        this.businessCount = businessCount;
    }

    public RecommendPerson getParent() {
        return parent;
    }

    public void setParent(RecommendPerson parent) {
        this.parent = parent;
    }

    public List<RecommendPerson> getList() {
        return list;
    }

    public void setList(List<RecommendPerson> list) {
        this.list = list;
    }
}
