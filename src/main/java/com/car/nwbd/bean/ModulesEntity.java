/*
 * Group record holding an id, a name and its module list. id can be set but has no getter, so only
 * the name and modules are read back.
 */
package com.car.nwbd.bean;

import java.util.List;

/**
 * A group of personal-centre modules, built by the screen.
 */
public class ModulesEntity {

    private String id;
    private String name;
    private List<ModulesBean> module;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ModulesBean> getModule() {
        return module;
    }

    public void setModule(List<ModulesBean> module) {
        this.module = module;
    }
}
