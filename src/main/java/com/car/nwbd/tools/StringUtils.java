package com.car.nwbd.tools;

import java.util.regex.Pattern;

public class StringUtils {

    // 1, then 3 to 9, then 9 more digits
    private static final Pattern TEL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland mobile number with a known second digit (13x to 19x), surrounding blanks ignored.
     */
    public static boolean isTelPhoneNumber(String phone) {
        return phone != null && TEL_PHONE.matcher(phone.trim()).matches();
    }

    /**
     * @return the int value of str, or 0 when it is empty or not a whole number
     */
    public static int stringTransformToInt(String str) {
        return IntegerUtils.parseString(str == null ? null : str.trim());
    }

    /**
     * A count with its unit in brackets, e.g. (12家); an empty count is shown as 0.
     */
    public static String withParenthesesStr(Object value, String unit) {
        String count = value == null || value.toString().trim().length() == 0 ? "0" : value.toString().trim();
        return "(" + count + unit + ")";
    }
}
