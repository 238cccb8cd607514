/*
 * Declares a final class with no fields, methods or behavior.
 */
package com.dortemex.mpos.pay.h5;

public final class PayH5EmptyD {
}
