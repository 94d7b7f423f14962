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
 * Reads assets/province_data.xml:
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
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("province".equals(tag)) {
            province = new ProvinceInfoModel(attributes.getValue("name"), new ArrayList<CityInfoModel>());
        } else if ("city".equals(tag)) {
            city = new CityInfoModel(attributes.getValue("name"), new ArrayList<DistrictInfoModel>());
        } else if ("district".equals(tag)) {
            if (city != null) {
                city.getDistrictList().add(new DistrictInfoModel(attributes.getValue("name"), attributes.getValue("zipcode")));
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("city".equals(tag)) {
            if (province != null && city != null) {
                province.getCityList().add(city);
            }
            city = null;
        } else if ("province".equals(tag)) {
            if (province != null) {
                provinceList.add(province);
            }
            province = null;
        }
    }
}
