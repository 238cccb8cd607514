package util.hash;

import java.math.BigDecimal;

/**
 * Exact decimal sums and differences of doubles, so that quantity steps such as 0.1 add up
 * without binary rounding drift.
 */
public class KeFuSessionManager {

    /**
     * v1 + v2, computed on the decimal forms of both values.
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * v1 - v2, computed on the decimal forms of both values.
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
}
