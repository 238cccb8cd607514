/*
 * Declares an empty final class with no fields or methods.
 */
package com.dortemex.android.lib.util.style;

public final class Reserved {
}
