package com.car.nwbd.tools;

public class IntegerUtils {

    /**
     * @return str as an int, or 0 when it is null or not a whole number
     */
    public static int parseString(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }
}
