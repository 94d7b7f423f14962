package com.car.nwbd.bean;

/**
 * Envelope of every server reply: statusCode ("0" = success) and errorDesc, read by okHttpUtils.
 */
public class CommonalityModel {

    private String statusCode;
    private String errorDesc;

    public String getStatusCode() {
        return statusCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
