/*
 * Rounds a float to a set number of decimals through BigDecimal; for example,
 * roundToOneDecimal(2.25f) gives 2.3 with half-up rounding.
 */
package app.util;

import java.math.BigDecimal;

public class NumberUtils {

    public static float roundToOneDecimal(float value) {
        return roundTo(value, 1, BigDecimal.ROUND_HALF_UP);
    }

    public static float roundTo(float value, int scale, int roundingMode) {
        BigDecimal decimal = new BigDecimal(value);
        BigDecimal roundedDecimal = decimal.setScale(scale, roundingMode);
        return roundedDecimal.floatValue();
    }
}
