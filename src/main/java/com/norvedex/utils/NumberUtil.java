package com.norvedex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number text of the receipts.
 */
public class NumberUtil {

	/** The value with the given number of decimals, rounded half up (12.5, 2 gives "12.50"). */
	public static String formatDouble(double value, int scale) {
		return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}
}
