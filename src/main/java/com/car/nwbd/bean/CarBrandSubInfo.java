package com.car.nwbd.bean;

/**
 * A series of a car brand; the brand fields are set by the screen that picks it.
 */
public class CarBrandSubInfo {

    private String name;
    private String id;
    private String brandId;
    private String brandName;
    private String subId;
    private String subName;
    private String logo;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
