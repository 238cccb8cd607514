/*
 * Extends m so that an owner also exposes its SavedStateRegistry.
 */
package androidx.savedstate;

import androidx.lifecycle.m;

public interface c extends m {
    SavedStateRegistry getSavedStateRegistry();
}
