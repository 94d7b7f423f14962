package com.car.nwbd.bean;

import java.util.List;

/**
 * A province of the region picker with its cities.
 */
public class ProvinceInfoModel {

    private String name;
    private List<CityInfoModel> cityList;

    public ProvinceInfoModel(String name, List<CityInfoModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public List<CityInfoModel> getCityList() {
        return cityList;
    }
}
