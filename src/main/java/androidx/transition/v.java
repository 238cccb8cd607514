package androidx.transition;

import android.view.ViewGroup;

/**
 * Abstract contract: list propagation properties, capture values into TransitionValues, and
 * compute a start delay from scene root, transition and start/end values.
 */
public abstract class v {
    public abstract String[] getPropagationProperties() ;

    public abstract long getStartDelay(
            ViewGroup sceneRoot,
            Transition current,
            TransitionValues startValues,
            TransitionValues endValues);

    public abstract void captureValues(TransitionValues transitionValues);
}
