/*
 * A named area and its id, exposed through getters only.
 */
package com.car.nwbd.bean;

public class AreaBean {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
