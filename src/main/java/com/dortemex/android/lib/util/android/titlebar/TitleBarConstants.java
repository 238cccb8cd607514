/*
 * Declares an empty final class that holds no constants or members.
 */
package com.dortemex.android.lib.util.android.titlebar;

public final class TitleBarConstants {
}
