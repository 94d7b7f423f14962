/*
 * Brand entry with a name, id and logo. sortLetters is the only field with a setter, so a caller
 * fills it after the entry is loaded.
 */
package com.car.nwbd.bean;

public class HotCarInfo {

    private String name;
    private String id;
    private String logo;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
