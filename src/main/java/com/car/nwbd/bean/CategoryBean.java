/*
 * Empty class with an empty nested DataBean; it carries no data.
 */
package com.car.nwbd.bean;

public class CategoryBean {

    public static class DataBean {
    }
}
