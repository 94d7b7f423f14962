package com.car.nwbd.tools;

public class IntegerUtils {

    /**
     * 将字符串转换成int类型，如果转换异常，则返回默认值0
     *
     * @param str
     * @return int
     */
    public static int parseString(String str) {
        // Null and text that is not a number fall back to 0.
        int value = 0;

        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
            // 转换失败时保留默认值
        }

        return value;
    }
}
