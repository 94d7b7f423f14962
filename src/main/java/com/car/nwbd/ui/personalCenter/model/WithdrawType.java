/*
 * Maps withdrawal status codes "1" to "4" and "11" onto constants that carry a localized
 * description. The descriptions are read from ContextUtil's context when the enum loads.
 */
package com.car.nwbd.ui.personalCenter.model;

import com.car.nwbd.salesman.R;
import com.umeng.socialize.utils.ContextUtil;

public enum WithdrawType {
    PENDING("1", ContextUtil.getContext().getString(R.string.person_income_pend)),
    NOT_WITHDRAWN("2", ContextUtil.getContext().getString(R.string.person_income_no_cash)),
    WITH_DRAWNING("3", ContextUtil.getContext().getString(R.string.person_income_cashing)),
    WITH_DRAWN("4", ContextUtil.getContext().getString(R.string.person_income_cash)),
    RED_ENVELOPE("11", ContextUtil.getContext().getString(R.string.person_income_Red_envelope));

    private String status;
    private String desc;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    WithdrawType(String status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    /**
     * Matches the status by string equality in declaration order. A code like "5", or null, falls
     * back to PENDING, so an unknown status is shown as pending.
     */
    public static WithdrawType type(String statue) {

        WithdrawType[] types = WithdrawType.values();
        for (int i = 0; i < types.length; i++) {
            if (types[i].getStatus().equals(statue))
                return types[i];
        }
        return PENDING;
    }
}
