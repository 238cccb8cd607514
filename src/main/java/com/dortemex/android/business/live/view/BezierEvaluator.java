/*
 * Evaluates a cubic Bezier curve for a ValueAnimator: the animator's start and end values are the
 * endpoints, and the two points given to the constructor pull the path between them.
 */
package com.dortemex.android.business.live.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF startPoint;
    private PointF endPoint;

    public BezierEvaluator(PointF startPoint, PointF endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }


    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        // StartPoint Point0 ~ EndPoint Point3
        // Point1 and Point2 are control Point

        final float t = fraction;

        final PointF point = new PointF();

        // At t = 0.5 the weights are 1/8, 3/8, 3/8 and 1/8; t = 0 and t = 1 return the endpoints
        // exactly.
        point.x = startValue.x * (1 - t) * (1 - t) * (1 - t)
                + 3 * startPoint.x * t * (1 - t) * (1 - t)
                + 3 * endPoint.x * t * t * (1 - t)
                + endValue.x * t * t * t;
        point.y = startValue.y * (1 - t) * (1 - t) * (1 - t)
                + 3 * startPoint.y * t * (1 - t) * (1 - t)
                + 3 * endPoint.y * t * t * (1 - t)
                + endValue.y * t * t * t;

        return point;
    }
}
