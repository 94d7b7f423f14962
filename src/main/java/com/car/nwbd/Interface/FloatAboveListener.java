package com.car.nwbd.Interface;

public interface FloatAboveListener {

    /** role 1: the user agreed to open the overlay permission settings. */
    void onSucceeFloatAbove(int role);
}
