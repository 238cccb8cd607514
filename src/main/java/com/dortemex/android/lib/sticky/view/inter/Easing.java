/*
 * Declares easing curves that map elapsed time, start value, total change and duration to a value,
 * in three variants.
 */
package com.dortemex.android.lib.sticky.view.inter;

public interface Easing {
    double easeIn(double time, double begin, double change, double duration);
    double easeOut(double time, double begin, double change, double duration);
    double easeInOut(double time, double begin, double change, double duration);
}
