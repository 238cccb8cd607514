/*
 * Declares an empty final class with no fields or methods.
 */
package com.dortemex.mpos.pay.h5;

public final class H5Placeholder {
}
