/*
 * Division helper that rounds half up at a chosen scale, using BigDecimal instead of double
 * arithmetic.
 */
package com.syletia.utils;

import java.math.BigDecimal;

public class MathUtils {

    /**
     * 除法, 结果保留 scale 位小数(四舍五入)
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            scale = 0;
        }
        // Double.toString keeps 0.1 as 0.1 rather than its binary expansion, so div(2, 3, 2) gives
        // 0.67; a v2 of 0 makes divide throw.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
