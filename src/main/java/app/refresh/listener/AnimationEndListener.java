package app.refresh.listener;

/**
 * @description：<p> 动画执行完毕监听 </p>
 */

public interface AnimationEndListener {

    /**
     * Called when the animation finishes; no arguments are passed.
     */
    void onAnimationEnd();

}
