/*
 * Maps integer role codes to role constants whose localized names are read from BaseApplication's
 * context when the enum loads. The codes are not consecutive: 1, 11, 3 and 4, with -1 for unknown.
 */
package com.car.nwbd.ui.personalCenter.model;

import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.salesman.R;

public enum RoleType {
    ADMIN(1, BaseApplication.getContext().getString(R.string.role_admin)),
    PROVPARTNER(11, BaseApplication.getContext().getString(R.string.role_prov_partner)),
    PARTNER(3, BaseApplication.getContext().getString(R.string.role_partner)),
    SALESMAN(4, BaseApplication.getContext().getString(R.string.role_sales_man)),
    UNKONWN(-1, BaseApplication.getContext().getString(R.string.role_unknown));

    private int type;
    private String description;

    RoleType(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Scans in declaration order and compares codes with ==. For example, 11 returns PROVPARTNER,
     * while 2 or any other unlisted code returns UNKONWN, the same constant that holds -1.
     */
    public static RoleType typeOf(int type) {
        RoleType[] types = RoleType.values();
        for (int i = 0; i < types.length; i++) {
            if (types[i].getType() == type) {
                return types[i];
            }
        }
        return UNKONWN;
    }

}
