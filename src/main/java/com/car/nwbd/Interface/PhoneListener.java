/*
 * Callback that receives a phone value string together with an int type code.
 */
package com.car.nwbd.Interface;

public interface PhoneListener {

    void onSucceeNumberPhone(String value, int type);
}
