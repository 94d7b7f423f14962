/*
 * Single callback with no arguments, fired when sharing succeeds.
 */
package com.car.nwbd.Interface;

public interface ShareListener {

    void onSucceeShare();
}
