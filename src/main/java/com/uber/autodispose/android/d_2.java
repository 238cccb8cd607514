/*
 * Gives AutoDispose a scope tied to one Android view: from rejects a null view, and each
 * requestScope call builds a new b_2 around that same view.
 */
package com.uber.autodispose.android;

import android.view.View;

import com.uber.autodispose.ScopeProvider;

import io.reactivex.CompletableSource;

/** An {@link ScopeProvider} based on views on Android. */
public final class d_2 implements ScopeProvider {
    private final View b;

    private d_2(View b) {
        this.b = b;
    }

    public static ScopeProvider from(View view) {
        if (view == null) {
            throw new NullPointerException("view == null");
        }
        return new d_2(view);
    }

    @Override
    public CompletableSource requestScope() {
        return new b_2(b);
    }

}
