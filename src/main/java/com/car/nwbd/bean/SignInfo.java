/*
 * All four fields are read-only strings. Amounts and dates therefore need parsing before
 * arithmetic or formatting.
 */
package com.car.nwbd.bean;

/**
 * One entry of the sign-in reward or withdrawal history.
 */
public class SignInfo {

    private String amountType;
    private String amount;
    private String createDate;
    private String status;

    public String getAmountType() {
        return amountType;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getStatus() {
        return status;
    }
}
