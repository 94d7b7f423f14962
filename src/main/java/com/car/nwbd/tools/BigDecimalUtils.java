package com.car.nwbd.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtils {

    /**
     * @return value rounded half up to scale decimal places, as plain text (e.g. 1.5, 2 gives "1.50")
     */
    public static String round(BigDecimal value, int scale) {
        return value.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
