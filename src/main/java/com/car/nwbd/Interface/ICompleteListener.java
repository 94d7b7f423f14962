package com.car.nwbd.Interface;

/**
 * Start and end of a batch run by okHttpUtils.doManyRequests.
 */
public interface ICompleteListener {

    void complete();

    void start();
}
