/*
 * An empty final class with no fields or methods.
 */
package com.dortemex.android.lib.uikit.input;

public final class InputModule {
}
