/*
 * Callback that receives a list location plus the bank address, bank, holder and account number.
 */
package com.car.nwbd.Interface;

public interface PutforwordListener {

    void onSucceePutforwordListener(int location, String address, String accountBank, String accountName, String accountNo);
}
