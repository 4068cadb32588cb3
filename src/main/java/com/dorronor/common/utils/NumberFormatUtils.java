package com.dorronor.common.utils;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    private static final NumberFormatUtils INSTANCE = new NumberFormatUtils();

    public static NumberFormatUtils getInstance() {
        return INSTANCE;
    }

    /**
     * An amount of money with at most two decimals, as 20 or 20.5 or 20.05.
     */
    public String format(double value) {
        // Trailing zeros drop and rounding is half-even: 20.50 gives 20.5, 20.126 gives 20.13.
        return new DecimalFormat("0.##").format(value);
    }
}
