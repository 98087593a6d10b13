package uniform.custom.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices and shortened counts as shown on screen.
 */
public class PriceFormatter {

    /**
     * A price string with two decimals, e.g. "0.5" gives "0.50" and "0" gives "0.00". Text that
     * is not a number is returned as it is.
     */
    public static String format(String price) {
        try {
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return price;
        }
    }

    /**
     * The value rounded half up to the given decimals, e.g. format(12.3456f, 1) gives "12.3".
     */
    public static String format(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
