package com.car.nwbd.ui.personalCenter.model;

import java.io.Serializable;

/**
 * Read-only user record: each field is a String with a getter only, and a never-set field reads as
 * null; Serializable lets it travel whole in an Intent or Bundle.
 */
public class CenterUserInfo implements Serializable {

    private String name;
    private String mobile;
    private String id;
    private String head;
    private String area;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getId() {
        return id;
    }

    public String getHead() {
        return head;
    }

    public String getArea() {
        return area;
    }
}
