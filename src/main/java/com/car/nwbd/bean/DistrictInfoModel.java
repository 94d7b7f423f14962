package com.car.nwbd.bean;

/**
 * A district of the region picker and its postal code.
 */
public class DistrictInfoModel {

    private String name;
    private String zipcode;

    public DistrictInfoModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }
}
