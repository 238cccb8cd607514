package androidx.viewpager2.adapter;

import android.os.Parcelable;

/**
 * Contract for saving state into a Parcelable and restoring it later from one.
 */
public interface c {
    Parcelable saveState();

    void restoreState(Parcelable state);

}
