package com.car.nwbd.tools;

public class FloatUtils {

    /**
     * 将字符串转换成float类型，如果转换异常，则返回默认值0
     *
     * @param str
     * @return float
     */
    public static float parseString(String str) {
        // Null and text that is not a number fall back to 0.
        float value = 0;

        try {
            value = Float.parseFloat(str);
        } catch (Exception e) {
            // 转换失败时保留默认值
        }

        return value;
    }
}
