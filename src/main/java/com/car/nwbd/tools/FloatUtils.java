package com.car.nwbd.tools;

public class FloatUtils {

    /**
     * @return str as a float, or 0 when it is null or not a number
     */
    public static float parseString(String str) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return 0;
        }
    }
}
