package com.car.nwbd.tools;

public class LongUtils {

    /**
     * 将字符串转换成long类型，如果转换异常，则返回默认值0
     *
     * @param str
     * @return long
     */
    public static long parseString(String str) {
        return parseString(str, 0);
    }

    /**
     * 将字符串转换成long类型，如果转换异常，则返回默认值
     *
     * @param str
     * @param defValue
     * @return long
     */
    public static long parseString(String str, long defValue) {
        // Null, non-numeric text such as "12a", and values outside the long range all fall back to
        // defValue.
        long l = defValue;

        try {
            l = Long.parseLong(str);
        } catch (Exception e) {
            // 转换失败时保留默认值
        }

        return l;
    }
}
