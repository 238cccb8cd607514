/*
 * Wraps the title bar layout, a LinearLayout holding a close icon, two maximize icons and a title
 * text, and gives callers typed references to those four children. Both inflate overloads build
 * the view tree from the layout resource and hand it to bind. bind looks up each child by id in a
 * fixed order and builds the holder only when all four are present. Fields are final and set once
 * in the private constructor, so a holder always points at one inflated tree.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class LayoutWindowTopBinding implements RootViewHolder {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView windowTitledClose;

    @NonNull
    public final AppCompatImageView windowTitledMaxInFullLayer;

    @NonNull
    public final AppCompatImageView windowTitledMaxInSyncLayer;

    @NonNull
    public final TextView windowTitledTitle;

    private LayoutWindowTopBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView windowTitledClose,
            @NonNull AppCompatImageView windowTitledMaxInFullLayer,
            @NonNull AppCompatImageView windowTitledMaxInSyncLayer, @NonNull TextView windowTitledTitle) {
        this.rootView = rootView;
        this.windowTitledClose = windowTitledClose;
        this.windowTitledMaxInFullLayer = windowTitledMaxInFullLayer;
        this.windowTitledMaxInSyncLayer = windowTitledMaxInSyncLayer;
        this.windowTitledTitle = windowTitledTitle;
    }

    /**
     * Returns the root that bind cast to LinearLayout; callers add this view, not the children, to
     * a container to show the bar.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWindowTopBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached anywhere and the caller must add it
        // to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWindowTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater build layout params that
        // fit that parent, while the flag below decides whether to attach.
        View root = inflater.inflate(R.layout.layout_window_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWindowTopBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its id left in "id" for the error below.
        int id;
        missingId: {
            // Children are checked in declaration order, so when several are missing only the
            // first one's name is reported.
            id = R.id.window_titled_close;
            AppCompatImageView windowTitledClose = ChildViewFinder.findChildViewById(rootView, id);
            if (windowTitledClose == null) {
                break missingId;
            }

            id = R.id.window_titled_max_in_full_layer;
            AppCompatImageView windowTitledMaxInFullLayer = ChildViewFinder.findChildViewById(rootView, id);
            if (windowTitledMaxInFullLayer == null) {
                break missingId;
            }

            id = R.id.window_titled_max_in_sync_layer;
            AppCompatImageView windowTitledMaxInSyncLayer = ChildViewFinder.findChildViewById(rootView, id);
            if (windowTitledMaxInSyncLayer == null) {
                break missingId;
            }

            id = R.id.window_titled_title;
            TextView windowTitledTitle = ChildViewFinder.findChildViewById(rootView, id);
            if (windowTitledTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view given to bind is not a LinearLayout,
            // because the child lookups above never check the root's type.
            return new LayoutWindowTopBinding((LinearLayout) rootView, windowTitledClose, windowTitledMaxInFullLayer,
                    windowTitledMaxInSyncLayer, windowTitledTitle);
        }
        // getResourceName turns the int id into a "package:id/name" string, so a missing title
        // text gives a message ending in id/window_titled_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
