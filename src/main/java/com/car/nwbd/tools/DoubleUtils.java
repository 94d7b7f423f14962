package com.car.nwbd.tools;

public class DoubleUtils {

    /**
     * @return str as a double, or 0 when it is null or not a number
     */
    public static double parseString(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0;
        }
    }
}
