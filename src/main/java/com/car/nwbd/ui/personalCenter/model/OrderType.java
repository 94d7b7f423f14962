/*
 * Classifies income orders into four kinds. Each constant holds a label from string resources, a
 * primary type code, text and background resources, and the list of raw codes it covers. typeOf
 * returns the first constant whose list contains a raw code, so several server codes share one
 * label and look. The labels are fixed when the enum class loads, from whatever context
 * ContextUtil.getContext() returns at that moment.
 */
package com.car.nwbd.ui.personalCenter.model;

import com.car.nwbd.salesman.R;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Arrays;

public enum OrderType {
    BUSINESS(ContextUtil.getContext().getString(R.string.person_income_business_order), "0", R.color.business_text_color,
            R.drawable.shape_sales_mark,new String[]{"0"}),
    PROMOTION(ContextUtil.getContext().getString(R.string.person_income_promotion_order), "1", R.color.promotion_text_color,
            R.drawable.shape_promote_mark,new String[]{"1","6"}),
    MERCHANT(ContextUtil.getContext().getString(R.string.person_income_merchant_order), "2", R.color.merchant_text_color,
            R.drawable.shape_merchants_mark,new String[]{"2","4","5"}),
    NETWORK(ContextUtil.getContext().getString(R.string.person_income_network_order), "3", R.color.netWork_text_color,
            R.drawable.shape_network_mark,new String[]{"3"}),
    /**
     * UNKNOWN uses a color resource as its background and covers only "-1". It is also the
     * fallback of typeOf.
     */
    UNKNOWN("", "", R.color.default_text_color, R.color.default_text_color,new String[]{"-1"});

    private String des;
    private String type;
    private int textColor,bgColor;
    private String[] types;

    OrderType(String des, String type, int textColor, int bgColor,String[] types) {
        this.des = des;
        this.type = type;
        this.textColor = textColor;
        this.bgColor=bgColor;
        this.types=types;
    }

    public String[] getTypes() {
        return types;
    }

    public String getDes() {
        return des;
    }

    public String getType() {
        return type;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    /**
     * The match uses the types list, not the type field, so PROMOTION also claims "6". For
     * example, "4" is in MERCHANT's list {"2","4","5"} and returns MERCHANT, while "7" or null
     * matches no list and returns UNKNOWN.
     */
    public static OrderType typeOf(String type) {

        OrderType[] types = OrderType.values();
        for (int i = 0; i < types.length; i++) {
            if (Arrays.asList(types[i].getTypes()).contains(type))
                return types[i];
        }
        return UNKNOWN;
    }
}
