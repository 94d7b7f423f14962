/*
 * Callback that receives a JPEG name string when the mask step succeeds.
 */
package com.car.nwbd.Interface;

public interface MaskListener {

    void onSucceeMaskListener(String jpegName);
}
