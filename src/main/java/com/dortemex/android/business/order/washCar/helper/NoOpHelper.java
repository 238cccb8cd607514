/*
 * A final class with no members; it holds no data and no behavior.
 */
package com.dortemex.android.business.order.washCar.helper;

public final class NoOpHelper { }
