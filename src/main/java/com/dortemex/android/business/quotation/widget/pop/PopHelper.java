/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.dortemex.android.business.quotation.widget.pop;

public final class PopHelper {
}
