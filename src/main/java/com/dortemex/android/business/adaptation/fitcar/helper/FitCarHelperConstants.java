/*
 * Declares a final class in the helper package that has no fields, methods or constructors of its
 * own.
 */
package com.dortemex.android.business.adaptation.fitcar.helper;

public final class FitCarHelperConstants {

}
