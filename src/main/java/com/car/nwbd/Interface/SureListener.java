package com.car.nwbd.Interface;

public interface SureListener {

    /** type 1: reminder on, 0: off; finish is passed through as given to the dialog. */
    void onSucceeSure(int type, String finish);
}
