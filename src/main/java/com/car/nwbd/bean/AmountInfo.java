/*
 * Read-only model of the withdraw page reply. It is split into nested beans for the user header,
 * the notice lines, the balance and the selectable amounts. None of the classes has setters or
 * constructors, so values arrive only by direct field mapping.
 */
package com.car.nwbd.bean;

import java.util.List;

/**
 * The withdraw zone: user, notices, balance and the amounts that can be withdrawn.
 */
public class AmountInfo {

    private UserInfoBean userInfo;
    private List<String> notification;
    private SignInfoBean signInfo;
    private List<ItemsBean> items;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public List<String> getNotification() {
        return notification;
    }

    public SignInfoBean getSignInfo() {
        return signInfo;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class UserInfoBean {

        private String head;
        private String name;

        public String getHead() {
            return head;
        }

        public String getName() {
            return name;
        }
    }

    public static class SignInfoBean {

        /**
         * The balance is text, so it must be parsed before any arithmetic or comparison.
         */
        private String surplusAmount;

        public String getSurplusAmount() {
            return surplusAmount;
        }
    }

    public static class ItemsBean {

        /**
         * Each option pairs its amount text with an id that identifies the chosen option.
         */
        private String amount;
        private String id;

        public String getAmount() {
            return amount;
        }

        public String getId() {
            return id;
        }
    }
}
