/*
 * Read-only order record that combines customer, vehicle and company details with a nested
 * commission record. Every value, including status and times, is a string and needs parsing before
 * use as a number or date.
 */
package com.car.nwbd.bean;

/**
 * One order of data.orderList; createTime is epoch milliseconds as text.
 */
public class OrderInfo {

    /**
     * Nothing initializes this nested object, so it is null when the reply omits it. Check it
     * before reading the commission.
     */
    private OrderCommissionRecordBean orderCommissionRecord;
    private String status;
    private String address;
    private String name;
    private String brandName;
    private String carNumber;
    private String companyName;
    private String mobile;
    private String id;
    /**
     * Parse this with Long.parseLong before building a Date from it.
     */
    private String createTime;

    public OrderCommissionRecordBean getOrderCommissionRecord() {
        return orderCommissionRecord;
    }

    public String getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public static class OrderCommissionRecordBean {

        private String commissionType;
        private String relationName;
        private String relationMobile;
        /**
         * The commission amount is text, so it must be parsed before any arithmetic.
         */
        private String commission;

        public String getCommissionType() {
            return commissionType;
        }

        public String getRelationName() {
            return relationName;
        }

        public String getRelationMobile() {
            return relationMobile;
        }

        public String getCommission() {
            return commission;
        }
    }
}
