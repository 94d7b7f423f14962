/*
 * Serializable holder for personal center data: the list of module entries, a commission kept as a
 * string, and the user's info. It has only getters and setters with no defaults, so any field left
 * unset reads back as null.
 */
package com.car.nwbd.ui.personalCenter.model;

import com.car.nwbd.bean.ModulesBean;

import java.io.Serializable;
import java.util.List;

public class PersonCenterUserInfo implements Serializable {
    private List<ModulesBean> modules;
    private String commission;
    private CenterUserInfo user;

    public List<ModulesBean> getModules() {
        return modules;
    }

    public void setModules(List<ModulesBean> modules) {
        this.modules = modules;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public CenterUserInfo getUser() {
        return user;
    }

    public void setUser(CenterUserInfo user) {
        this.user = user;
    }
}
