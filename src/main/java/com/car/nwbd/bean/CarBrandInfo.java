package com.car.nwbd.bean;

import java.util.List;

/**
 * All car brands: the hot ones and every brand grouped by initial letter.
 */
public class CarBrandInfo {

    private List<HotCarBrand> hot;
    private List<CarBrand> brand;

    public List<HotCarBrand> getHot() {
        return hot;
    }

    public List<CarBrand> getBrand() {
        return brand;
    }

    public static class HotCarBrand {

        private String id;
        private String logo;
        private String name;

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The brands under one initial letter (block).
     */
    public static class CarBrand {

        private List<HotCarInfo> list;
        private String block;

        public List<HotCarInfo> getList() {
            return list;
        }

        public String getBlock() {
            return block;
        }
    }
}
