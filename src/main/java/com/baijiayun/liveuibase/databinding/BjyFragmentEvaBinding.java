/*
 * Binds the bjy_fragment_eva layout, a LinearLayout holding a ProgressBar and a BJWebViewImpl.
 * Callers inflate a new tree or bind an existing view, and bind looks up both children. It
 * constructs the binding only when neither child is missing; otherwise it throws with the missing
 * ID's resource name.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyFragmentEvaBinding implements RootViewHolder {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar pbWebViewEva;

    @NonNull
    public final BJWebViewImpl wvEvaMain;

    private BjyFragmentEvaBinding(
            @NonNull LinearLayout rootView,
            @NonNull ProgressBar pbWebViewEva, @NonNull BJWebViewImpl wvEvaMain) {
        this.rootView = rootView;
        this.pbWebViewEva = pbWebViewEva;
        this.wvEvaMain = wvEvaMain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyFragmentEvaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyFragmentEvaBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root rather than parent;
        // attaching happens explicitly afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.bjy_fragment_eva, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyFragmentEvaBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by its ID.
        int id;
        // The progress bar is checked first, so if both children are absent the error names
        // pb_web_view_eva.
        missingId: {
            id = R.id.pb_web_view_eva;
            ProgressBar pbWebViewEva = ChildViewFinder.findChildViewById(rootView, id);
            if (pbWebViewEva == null) {
                break missingId;
            }

            id = R.id.wv_eva_main;
            BJWebViewImpl wvEvaMain = ChildViewFinder.findChildViewById(rootView, id);
            if (wvEvaMain == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if bind receives a root that is not a
            // LinearLayout.
            return new BjyFragmentEvaBinding((LinearLayout) rootView, pbWebViewEva, wvEvaMain);
        }
        // getResourceName resolves the saved id to its package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
