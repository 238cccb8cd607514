/*
 * Android Interpolator that also exposes a current velocity through getVelocity.
 */
package androidx.constraintlayout.motion.widget;

import android.view.animation.Interpolator;

public abstract class q implements Interpolator {
    public abstract float getVelocity();

    @Override
    public abstract float getInterpolation(float input);
}
