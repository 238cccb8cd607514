/*
 * Animates a zoom scale from a starting value to a target, timed against the animation clock.
 * startScale must be called first to record the start time, the scales, the scroll origin and the
 * interpolator. Each later computeScrollOffset call then updates the scale that getCurScale
 * returns. The scroll origin is only stored and handed back.
 */
package com.dortemex.android.business.checkcar.zoomlayout;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class ZoomScroller {
  private long startTime;
  private int duration;
  private float targetScale;
  private float currentScale;
  private float initialScale;
  private int startX, startY;
  /**
   * Starting as true makes computeScrollOffset return false before any startScale call.
   */
  private boolean finished = true;
  private Interpolator interpolator;

  private boolean isFinished() {
    return finished;
  }

  /*
  * 这个方法每次调用都会先判断是否为滑动结束
  * 如果还没有结束就重新设置缩放比例
  * */
  public boolean computeScrollOffset() {
    if (isFinished()) {
      return false;
    }
    //系统当前刷新时间和缩放动画开始时间的差
    long systemClock = AnimationUtils.currentAnimationTimeMillis();
    long timePassed = systemClock - startTime;
    //如果已经过了动画流程时间，就按目标缩放比例设置动画结束，否则就根据插值器设置当前缩放比例
    if (timePassed < duration) {
      float sc = (float) timePassed / duration;
      float timeInterpolator = interpolator.getInterpolation(sc);
      // The interpolated fraction is applied to the gap between the starting scale and the target.
      currentScale = initialScale + (targetScale - initialScale) * timeInterpolator;
    } else {
      currentScale = targetScale;
      // The frame that reaches the target still returns true; only the next call returns false.
      finished = true;
    }
    return true;
  }


  public float getCurScale() {
    //当前scale值
    return currentScale;
  }

  public int getStartX() {
    return startX;
  }

  public int getStartY() {
    return startY;
  }
  /*
   * 这里开始动画的参数设置，注意targetScale代表目标缩放比例
   * 根据目标缩放比例和当前缩放比例的大小来设置持续时间
   * */

  public void startScale(float currentScale, float targetScale, int scrollX, int scrollY, Interpolator interpolator) {
    //系统当前启动时间
    startTime = AnimationUtils.currentAnimationTimeMillis();
    this.interpolator = interpolator;
    this.currentScale = currentScale;
    this.initialScale = currentScale;
    this.targetScale = targetScale;
    this.startX = scrollX;
    this.startY = scrollY;
    // The ratio is at least 1 in either direction, so zooming from 1 to 2 or from 2 to 1 both give
    // 2.
    float diffScale = targetScale > currentScale ? targetScale / currentScale : currentScale / targetScale;
    diffScale = diffScale > 4 ? 4 : diffScale;//不能超过4倍
    // A ratio of 1 gives sqrt(3600) + 220 = 280 ms, and the cap of 4 gives sqrt(14400) + 220 = 340
    // ms.
    this.duration = (int) (Math.sqrt(diffScale * 3600) + 220);
    finished = false;
  }
}
