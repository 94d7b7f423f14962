package com.car.nwbd.bean;

/**
 * The newest app version: download url, description and whether to update.
 */
public class VersionEntity {

    private String android_url;
    private String desc;
    private boolean update;

    public String getAndroid_url() {
        return android_url;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isUpdate() {
        return update;
    }
}
