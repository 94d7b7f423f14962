package com.car.nwbd.bean;

/**
 * A group in the left list of the repair content picker.
 */
public class LeftInfo {

    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
