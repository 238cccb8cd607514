/*
 * Declares a final class that has no fields or methods.
 */
package com.dortemex.android.business.checkcar.qualitycheck.helper;

public final class QualityCheckConstants {
}
