/*
 * Read-only sign-in model made of the user's state and one ItemsBean per reward day. Only the
 * user's status can be changed after loading, which lets a screen update that flag without
 * fetching again.
 */
package com.car.nwbd.bean;

import java.util.List;

/**
 * Sign-in page state: the rules, the reward of each day and the user's streak.
 */
public class CashInfo {

    private UserBean user;
    private String ruleContent;
    private List<ItemsBean> items;

    public UserBean getUser() {
        return user;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class UserBean {

        private boolean signIn;
        private boolean status;
        private String amount;
        /**
         * UserBean stores dayNumber as an int while ItemsBean stores it as a string. Matching the
         * current day against the list therefore needs a conversion, for example
         * Integer.parseInt("3") == 3.
         */
        private int dayNumber;

        public boolean isSignIn() {
            return signIn;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getAmount() {
            return amount;
        }

        public int getDayNumber() {
            return dayNumber;
        }
    }

    public static class ItemsBean {

        private String dayNumber;
        private String amount;

        public String getDayNumber() {
            return dayNumber;
        }

        public String getAmount() {
            return amount;
        }
    }
}
