/*
 * Builds the province list while SAX start events arrive: each province element starts a new
 * province with an empty city list, each city is added to the latest province, and each district
 * to the latest city. Other tags, including the root, are ignored and end tags need no handling.
 */
package com.car.nwbd.widget.wheelview;

import com.car.nwbd.bean.CityInfoModel;
import com.car.nwbd.bean.DistrictInfoModel;
import com.car.nwbd.bean.ProvinceInfoModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads assets/province_data.xml with a SAX parser that is not namespace aware (tags by qName):
 * root > province(name) > city(name) > district(name, zipcode).
 */
public class AddrXmlParser extends DefaultHandler {
    private final List<ProvinceInfoModel> provinceList = new ArrayList<>();
    private ProvinceInfoModel province;
    private CityInfoModel city;

    public List<ProvinceInfoModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if ("province".equals(qName)) {
            province = new ProvinceInfoModel(attributes.getValue("name"), new ArrayList<CityInfoModel>());
            provinceList.add(province);
        } else if ("city".equals(qName)) {
            city = new CityInfoModel(attributes.getValue("name"), new ArrayList<DistrictInfoModel>());
            // Relies on document order: a city must follow a province and a district must follow a
            // city, or the latest reference is still null.
            province.getCityList().add(city);
        } else if ("district".equals(qName)) {
            city.getDistrictList().add(new DistrictInfoModel(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }
}
