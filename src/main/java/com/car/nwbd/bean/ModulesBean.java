/*
 * Mutable personal-centre module record. It is Serializable so it can travel in an Intent or
 * Bundle, and every field is a string with both a getter and a setter.
 */
package com.car.nwbd.bean;

import java.io.Serializable;

/**
 * A module of the personal centre; grade "0" is a group, parent names its group id.
 */
public class ModulesBean implements Serializable {

    /**
     * grade is a string, so groups are found with "0".equals(grade), not by a numeric test.
     */
    private String grade;
    private String icon;
    private String id;
    private String name;
    private String parent;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
