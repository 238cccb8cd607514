/*
 * Draws a text view's text with a horizontal three-stop color gradient. The gradient is rebuilt on
 * every size change so that it always spans the view's current width.
 */
package com.dortemex.android.business.adaptation.maintenance.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.dortemex.android.lib.dialog.view.roundview.JKRoundTextView;

public class JKGradientTextView extends JKRoundTextView {
    /**
     * These are the default colors. There must be exactly three, one for each of the three stop
     * positions used in onSizeChanged, because LinearGradient rejects a color array whose length
     * differs from the positions array.
     */
    private int[] gradientColors = {
            Color.parseColor("#EED0BD"),
            Color.parseColor("#ECB487"),
            Color.parseColor("#B67946")

    };

    public JKGradientTextView(Context context) {
        super(context);
        AppMethodBeat.i(88358);
        AppMethodBeat.o(88358);
    }

    public JKGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(88359);
        AppMethodBeat.o(88359);
    }

    public JKGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(88360);
        AppMethodBeat.o(88360);
    }

    /**
     * The array is only stored here, so it takes effect the next time onSizeChanged builds a
     * shader. It must also hold three colors.
     */
    public void setGradientColors(int[] colors) {
        this.gradientColors = colors;
    }

    /**
     * The gradient runs from x 0 to x w along y 0, so it is horizontal. With w = 200, the stops
     * fall at x 0, 140 and 200. CLAMP repeats the end colors past either edge.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppMethodBeat.i(88361);
        super.onSizeChanged(w, h, oldw, oldh);
        // 设置渐变色的Shader
        getPaint().setShader(new LinearGradient(
                0, 0, w, 0,
                gradientColors,
                new float[]{0f, 0.7f, 1f},
                Shader.TileMode.CLAMP
        ));
        AppMethodBeat.o(88361);
    }
}
