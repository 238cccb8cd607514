/*
 * Implements four MotionLayout.TransitionListener callbacks with empty bodies, so a subclass
 * overrides only the transition events it needs and ignores the rest.
 */
package androidx.constraintlayout.motion.widget;

public abstract class x implements MotionLayout.TransitionListener {
    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {

    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {

    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {

    }
}
