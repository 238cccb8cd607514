/*
 * Declares an empty final class that has no fields or methods.
 */
package com.dortemex.android.lib.util.transfer;

public final class TransferHelper {
}
