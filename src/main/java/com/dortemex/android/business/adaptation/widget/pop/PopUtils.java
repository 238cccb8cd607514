/*
 * Final class with no members: it can be instantiated but never subclassed.
 */
package com.dortemex.android.business.adaptation.widget.pop;

public final class PopUtils {
}
