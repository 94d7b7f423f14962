/*
 * City node of the region picker. Its name and district list are set only by the constructor, and
 * no setters exist, so the picker builds the whole tree bottom-up.
 */
package com.car.nwbd.bean;

import java.util.List;

/**
 * A city of the region picker with its districts.
 */
public class CityInfoModel {

    private String name;
    private List<DistrictInfoModel> districtList;

    public CityInfoModel(String name, List<DistrictInfoModel> districtList) {
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public List<DistrictInfoModel> getDistrictList() {
        return districtList;
    }
}
