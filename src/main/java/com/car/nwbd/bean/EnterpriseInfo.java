package com.car.nwbd.bean;

/**
 * An entry of the personal-centre grid: its label, its id and its icon resource.
 */
public class EnterpriseInfo {

    public final String label;
    public final int id;
    public final int iconRes;

    public EnterpriseInfo(String label, int id, int iconRes) {
        this.label = label;
        this.id = id;
        this.iconRes = iconRes;
    }
}
