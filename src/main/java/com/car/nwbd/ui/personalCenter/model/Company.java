package com.car.nwbd.ui.personalCenter.model;

/**
 * Read-only company record: each field is a String returned as stored, nothing is checked or
 * converted, and a getter returns null for a field that was never set.
 */
public class Company {

    private String checkStatus;
    private String name;
    private String ceo;
    private String addressDetail;
    private String image_url;
    private String ceoPhone;

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getName() {
        return name;
    }

    public String getCeo() {
        return ceo;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCeoPhone() {
        return ceoPhone;
    }
}
