/*
 * Declares abstract hit-testing, attribute-positioning and geometry operations for subclasses of
 * e, over Android View and RectF inputs.
 */
package androidx.constraintlayout.motion.widget;

import android.graphics.RectF;
import android.view.View;

import java.util.HashSet;

abstract class l extends e {
    protected final static float N = 20.0F;

    int O = a;

    abstract float a();

    abstract float b();

    abstract void a(int bounds, int mode, float progress, float deltaX, float deltaY, float width);

    public abstract boolean intersects(int x, int y, RectF hitBox, RectF rect, float width, float slope);

    abstract void positionAttributes(View view, RectF hitBox, RectF rect, float p1, float p2, String[] attrList, float[] attrResult);

    /**
     * Empty override, so this class adds nothing to the given name set unless a subclass overrides
     * it again.
     */
    @Override
    void getAttributeNames(HashSet<String> names) {
    }
}
