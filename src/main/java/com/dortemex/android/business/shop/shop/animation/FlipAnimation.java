package com.dortemex.android.business.shop.shop.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view half a circle about the Y axis around a fixed pivot, sinking it away from the
 * camera toward the midpoint.
 */
public class FlipAnimation extends Animation {

  /**
   * Listener for a AnimationInterpolatedTime event
   */
  public interface InterpolatedTimeListener {
    /**
     * Called when the animation is called for the current interpolated time
     *
     * @param interpolatedTime the interpolated time
     */
    public void interpolatedTime(float interpolatedTime);
  }

  public static final boolean clipEnabled = false;

  public static final boolean reverseFace = true;

  public static final boolean fillAfter = false;

  public static final float cameraDepth = 310f;

  public static final long defaultDuration = 800;

  private final float pivotX;

  // pivot point for rotation
  private final float pivotY;

  private final boolean reversed;

  private Camera camera;

  private InterpolatedTimeListener listener;

  /**
   * Instantiates a new flip animation.
   *
   * @param pivotX the pivot x
   * @param pivotY the pivot y
   * @param reversed the reversed
   */
  public FlipAnimation(final float pivotX, final float pivotY, final boolean reversed) {
    this.pivotX = pivotX;
    this.pivotY = pivotY;
    this.reversed = reversed;

    setDuration(defaultDuration);
  }

  @Override
  protected void applyTransformation(final float interpolatedTime,
                                     final Transformation transformation) {

    if (null != listener) {
      listener.interpolatedTime(interpolatedTime);
    }

    // Because reverseFace is true, a forward flip runs from 360 to 180 degrees and a reversed one
    // from 0 to 180. At time 0.25 that gives 315 or 45 degrees.
    final float fromDegrees = reversed ? 0 : reverseFace ? 360 : 0;
    final float toDegrees = 180;
    float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

    // past the midpoint, turn by half a circle so the face is not shown mirrored
    final boolean reverse = interpolatedTime > 0.5f;
    // For example, a reversed flip at time 0.75 gives 135 - 180 = -45 degrees.
    if (reverse) {
      degrees = degrees - 180;
    }
    // push the view away from the camera, deepest at the midpoint
    final float depthZ = cameraDepth * (0.5f - Math.abs(interpolatedTime - 0.5f));

    final Matrix matrix = transformation.getMatrix();

    {
      // camera exists only after initialize. save/restore keeps each frame's translate and rotate
      // from adding onto the next frame.
      camera.save();
      camera.translate(0, 0, depthZ);
      camera.rotateY(degrees);
      camera.getMatrix(matrix);
      camera.restore();
    }

    // Moving the pivot to the origin before the camera matrix and back after it makes the turn
    // happen about (pivotX, pivotY), not the top-left corner.
    matrix.preTranslate(-pivotX, -pivotY);
    matrix.postTranslate(pivotX, pivotY);
  }

  @Override
  public void initialize(final int width, final int height, final int parentWidth,
                         final int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    camera = new Camera();
  }

  /**
   * Sets the interpolated time listener.
   *
   * @param listener the new interpolated time listener
   */
  public void setInterpolatedTimeListener(final InterpolatedTimeListener listener) {
    this.listener = listener;
  }
}
