/*
 * Shapes animation progress as a viscous-fluid curve: the input is scaled by 8, rises slowly below
 * 1, eases out exponentially above it, and is rescaled so an input of 1 gives 1.
 */
package com.dortemex.android.lib.uikit.smartrefresh.util;

import android.view.animation.Interpolator;

public class ViscousFluidInterpolator implements Interpolator {

    private static final float viscousFluidScale = 8.0f;

    /**
     * viscousFluid(1) is about 0.9994 (scaled input 8, second branch), so normalize is about
     * 1.0006 and offset stays near 0.
     */
    private static final float normalize = 1.0f/viscousFluid(1.0f);

    private static final float offset = 1.0f-normalize *viscousFluid(1.0f);

    private static float viscousFluid(float input) {
        input *= viscousFluidScale;


        if(input < 1.0f) {
            return input -(1.0f -(float) Math.exp(-input));
        }
        float start = 0.36787945f;
        input = 1.0f - (float)Math.exp(1.0f- input);
        return start + input *(1.0f - start);


    }

    @Override
    public float getInterpolation(float input) {
        float interpolated =normalize *viscousFluid(input);
        // An input of 0 gives 0 here, because the offset is added only to positive results.
        return interpolated >0 ? interpolated + offset: interpolated;

    }
}
