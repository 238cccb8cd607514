package com.uber.autodispose.android;

import android.view.View;

import com.uber.autodispose.a0_2;

import io.reactivex.g_2;

/** An {@link a0_2} based on views on Android. */
public final class d_2 implements a0_2 {
    private final View b;

    private d_2(View b) {
        this.b = b;
    }

    /**
     * Rejects a null view at once, so an instance never holds a null view.
     */
    public static a0_2 from(View view) {
        if (view == null) {
            throw new NullPointerException("view == null");
        }
        return new d_2(view);
    }

    @Override
    public g_2 requestScope() {
        return new b_2(b);
    }

}
