/*
 * Single-method callback that takes no arguments and signals the end of an animation.
 */
package com.scwang.smartrefresh.layout.c;

public interface a_2 {
    void onAnimationEnd();
}
