/*
 * Wraps the bjy_ee_base_complex_window layout: a LinearLayout root with a FrameLayout container,
 * back, exit and refresh image icons, and a title text. Callers either inflate the layout,
 * optionally into a parent, or bind an existing root. Either way, bind finds the five children in
 * a fixed order, casts each to its field type, and builds the binding only if all are present. A
 * null lookup stops the search, and bind throws a NullPointerException carrying the resource name
 * of that id.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyEeBaseComplexWindowBinding implements RootViewHolder {

    /**
     * Exposed only through getRoot. bind casts the given root to LinearLayout, so any other root
     * class fails there.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout complexWindowContainer;

    @NonNull
    public final AppCompatImageView ivComplexWindowBack;

    @NonNull
    public final AppCompatImageView ivComplexWindowExit;

    @NonNull
    public final AppCompatImageView ivComplexWindowRefresh;

    @NonNull
    public final TextView tvComplexWindowTitle;

    /**
     * Private so that every instance comes from bind, which has already checked that none of these
     * arguments is null.
     */
    private BjyEeBaseComplexWindowBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout complexWindowContainer,
            @NonNull AppCompatImageView ivComplexWindowBack,
            @NonNull AppCompatImageView ivComplexWindowExit,
            @NonNull AppCompatImageView ivComplexWindowRefresh, @NonNull TextView tvComplexWindowTitle) {
        this.rootView = rootView;
        this.complexWindowContainer = complexWindowContainer;
        this.ivComplexWindowBack = ivComplexWindowBack;
        this.ivComplexWindowExit = ivComplexWindowExit;
        this.ivComplexWindowRefresh = ivComplexWindowRefresh;
        this.tvComplexWindowTitle = tvComplexWindowTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyEeBaseComplexWindowBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the root gets no layout params from
        // any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyEeBaseComplexWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is passed even when attaching so that inflate returns the inflated root rather
        // than parent. When attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.bjy_ee_base_complex_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyEeBaseComplexWindowBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup so that, after a break, it names exactly the child
        // that was not found.
        missingId: {
            id = R.id.complex_window_container;
            FrameLayout complexWindowContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (complexWindowContainer == null) {
                break missingId;
            }

            id = R.id.iv_complex_window_back;
            // If a view is found under this id but is of another class, this throws
            // ClassCastException, not the missing-id exception.
            AppCompatImageView ivComplexWindowBack = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
            if (ivComplexWindowBack == null) {
                break missingId;
            }

            id = R.id.iv_complex_window_exit;
            AppCompatImageView ivComplexWindowExit = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
            if (ivComplexWindowExit == null) {
                break missingId;
            }

            id = R.id.iv_complex_window_refresh;
            AppCompatImageView ivComplexWindowRefresh = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
            if (ivComplexWindowRefresh == null) {
                break missingId;
            }

            id = R.id.tv_complex_window_title;
            TextView tvComplexWindowTitle = (TextView) ChildViewFinder.findChildViewById(rootView, id);
            if (tvComplexWindowTitle == null) {
                break missingId;
            }

            // Reached only after all five lookups return non-null views.
            return new BjyEeBaseComplexWindowBinding((LinearLayout) rootView, complexWindowContainer,
                    ivComplexWindowBack, ivComplexWindowExit, ivComplexWindowRefresh, tvComplexWindowTitle);
        }
        // Example: with the container and back icon present but iv_complex_window_exit absent, the
        // third lookup breaks out, id still holds that id, and the message ends in
        // id/iv_complex_window_exit.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
