/*
 * Declares an empty final class with no fields or methods.
 */
package com.dortemex.android.business.adaptation.ordercreate.adapter;

public final class OrderAdapterConstants {
}
