package com.car.nwbd.tools;

public class DoubleUtils {

    /**
     * 将字符串转换成double类型，如果转换异常，则返回默认值0
     *
     * @param str
     * @return double
     */
    public static double parseString(String str) {
        // Null and text that is not a number fall back to 0.
        double value = 0;

        try {
            value = Double.parseDouble(str);
        } catch (Exception e) {
            // 转换失败时保留默认值
        }

        return value;
    }
}
