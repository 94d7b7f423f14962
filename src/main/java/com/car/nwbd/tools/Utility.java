package com.car.nwbd.tools;

import java.util.regex.Pattern;

public class Utility {

    // 11 digits starting with 1
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * @return true for null (numbers are boxed and are never empty)
     */
    public static boolean isEmpty(Object obj) {
        return obj == null;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1, surrounding blanks ignored.
     */
    public static boolean isValidationPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
