/*
 * Five position constants: left, right, top, top with extra space, and bottom.
 */
package com.dortemex.android.thbase.lanhu.widgets;

public enum Decoration {
    LEFT, RIGHT,  TOP, TOP_NEED_SPACE,BOTTOM
}
