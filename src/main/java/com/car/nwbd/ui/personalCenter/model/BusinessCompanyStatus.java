/*
 * Maps server audit status codes "0" to "3" onto a status badge, which is a mipmap image resource
 * plus a width and a height the caller can use to size it. typeOf scans the constants in
 * declaration order. Any code that matches none, including null, falls back to UNAUDITED.
 */
package com.car.nwbd.ui.personalCenter.model;

import com.car.nwbd.salesman.R;

public enum BusinessCompanyStatus {
    UNAUDITED("0", R.mipmap.ic_business_status_0, 48, 19),
    AUDITING("1", R.mipmap.ic_business_status_1, 48, 19),
    PASS("2", R.mipmap.ic_business_status_2, 23, 23),
    AUDIT_FAILURE("3", R.mipmap.ic_business_status_3, 67, 19);

    private String status;
    private int drawableId;
    private int width;
    private int height;

    BusinessCompanyStatus(String status, int drawableId, int width, int height) {
        this.status = status;
        this.drawableId = drawableId;
        this.width = width;
        this.height = height;
    }

    public String getStatus() {
        return status;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Matches by string equality. A code such as "5", or null, returns UNAUDITED, so an unknown
     * code shows the unaudited badge instead of failing.
     */
    public static BusinessCompanyStatus typeOf(String status) {

        BusinessCompanyStatus[] types = BusinessCompanyStatus.values();
        for (int i = 0; i < types.length; ++i) {
            if (types[i].getStatus().equals(status)) {
                return types[i];
            }
        }
        return UNAUDITED;
    }
}
