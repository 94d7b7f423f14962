/*
 * Single callback with no arguments, fired to report the activity step succeeded.
 */
package com.car.nwbd.Interface;

public interface ActivityListener {

    void onSucceeActivityListener();
}
