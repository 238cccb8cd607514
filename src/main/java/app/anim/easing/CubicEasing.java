/*
 * Implements cubic easing curves: each method turns time into a fraction of duration and returns
 * begin plus change scaled by a cubic, so time 0 gives begin and time equal to duration gives
 * begin + change.
 */
package app.anim.easing;

import com.dortemex.android.lib.sticky.view.inter.Easing;

public class CubicEasing implements Easing {
    @Override
    public double easeIn(double time, double begin, double change, double duration) {
        double d = time / duration;
        return change * d * d * d + begin;
    }

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        // Halving duration makes d run from 0 to 2, so the first cubic covers the first half and
        // the shifted cubic covers the second.
        double d = time / (duration / 2.0d);
        return d < 1.0d ? (change / 2.0d * d * d * d) + begin : (change / 2.0d * (((d - 2.0d) * (d - 2.0d) * (d - 2.0d)) + 2.0d)) + begin;
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        double d = (time / duration) - 1.0d;
        return (change * ((d * d * d) + 1.0d)) + begin;
    }
}
