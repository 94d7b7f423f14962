/*
 * A bank account's holder name, bank and number, exposed through getters only; nothing here sets
 * them.
 */
package com.car.nwbd.bean;

public class BankInfo {

    private String accountName;
    private String accountBank;
    private String accountNo;

    public String getAccountName() {
        return accountName;
    }

    public String getAccountBank() {
        return accountBank;
    }

    public String getAccountNo() {
        return accountNo;
    }
}
