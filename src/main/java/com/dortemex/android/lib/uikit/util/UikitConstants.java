/*
 * Final class with no members, so it contributes only a type name.
 */
package com.dortemex.android.lib.uikit.util;

public final class UikitConstants {
}
