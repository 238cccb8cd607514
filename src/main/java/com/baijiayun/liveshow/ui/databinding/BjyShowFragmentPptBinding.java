/*
 * Holds typed references to the twenty child views of one inflated layout, so callers reach them
 * through fields instead of repeated id lookups. Both inflate overloads inflate
 * R.layout.bjy_show_fragment_ppt and pass the resulting root to bind. bind looks up each child by
 * id in a fixed order, stops at the first one it cannot find, and otherwise hands every view plus
 * the root to the private constructor. All fields are final and set once, so a binding stays tied
 * to the exact view tree it was built from.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveuibase.widgets.common.CheckImageView;
import com.baijiayun.liveuibase.widgets.toolbar.DragConstraintLayout;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * Apart from getRoot, access goes through the public final fields, and each of them is non-null
 * once bind has returned.
 */
public final class BjyShowFragmentPptBinding implements RootViewHolder {

    /**
     * Root of the bound tree and the same object as pptFragmentContainer; it is private and
     * reached through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bjyShowMenuContainer;

    @NonNull
    public final AppCompatImageView ciClearAll;

    @NonNull
    public final CheckImageView ciGraph;

    @NonNull
    public final RelativeLayout ciGraphContainer;

    @NonNull
    public final View ciGraphPreview;

    @NonNull
    public final CheckImageView ciLaser;

    @NonNull
    public final CheckImageView ciMark;

    @NonNull
    public final RelativeLayout ciMarkContainer;

    @NonNull
    public final View ciMarkPreview;

    @NonNull
    public final CheckImageView ciPen;

    @NonNull
    public final CheckImageView ciPenClear;

    @NonNull
    public final RelativeLayout ciPenContainer;

    @NonNull
    public final View ciPenPreview;

    @NonNull
    public final CheckImageView ciSelect;

    @NonNull
    public final CheckImageView ciWord;

    @NonNull
    public final RelativeLayout ciWordContainer;

    @NonNull
    public final View ciWordPreview;

    @NonNull
    public final CheckImageView ivPPTAuth;

    @NonNull
    public final DragConstraintLayout llPenMenu;

    @NonNull
    public final FrameLayout pptContainer;

    /**
     * Not found by id: bind fills it with the root view cast to ConstraintLayout, so this field
     * and getRoot always return the same view.
     */
    @NonNull
    public final ConstraintLayout pptFragmentContainer;

    /**
     * Private so that instances come only from bind, which has already null-checked every
     * argument; the constructor stores references and does no checks of its own.
     */
    private BjyShowFragmentPptBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bjyShowMenuContainer, @NonNull AppCompatImageView ciClearAll,
            @NonNull CheckImageView ciGraph, @NonNull RelativeLayout ciGraphContainer,
            @NonNull View ciGraphPreview, @NonNull CheckImageView ciLaser,
            @NonNull CheckImageView ciMark, @NonNull RelativeLayout ciMarkContainer,
            @NonNull View ciMarkPreview, @NonNull CheckImageView ciPen,
            @NonNull CheckImageView ciPenClear, @NonNull RelativeLayout ciPenContainer,
            @NonNull View ciPenPreview, @NonNull CheckImageView ciSelect,
            @NonNull CheckImageView ciWord, @NonNull RelativeLayout ciWordContainer,
            @NonNull View ciWordPreview, @NonNull CheckImageView ivPPTAuth,
            @NonNull DragConstraintLayout llPenMenu, @NonNull FrameLayout pptContainer,
            @NonNull ConstraintLayout pptFragmentContainer) {
        this.rootView = rootView;
        this.bjyShowMenuContainer = bjyShowMenuContainer;
        this.ciClearAll = ciClearAll;
        this.ciGraph = ciGraph;
        this.ciGraphContainer = ciGraphContainer;
        this.ciGraphPreview = ciGraphPreview;
        this.ciLaser = ciLaser;
        this.ciMark = ciMark;
        this.ciMarkContainer = ciMarkContainer;
        this.ciMarkPreview = ciMarkPreview;
        this.ciPen = ciPen;
        this.ciPenClear = ciPenClear;
        this.ciPenContainer = ciPenContainer;
        this.ciPenPreview = ciPenPreview;
        this.ciSelect = ciSelect;
        this.ciWord = ciWord;
        this.ciWordContainer = ciWordContainer;
        this.ciWordPreview = ciWordPreview;
        this.ivPPTAuth = ivPPTAuth;
        this.llPenMenu = llPenMenu;
        this.pptContainer = pptContainer;
        this.pptFragmentContainer = pptFragmentContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout parameters from the XML have nothing to be
     * resolved against, and the caller must attach the returned root itself.
     */
    @NonNull
    public static BjyShowFragmentPptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyShowFragmentPptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false even when attachToParent is true, because inflate returns the
        // parent rather than the layout's own root when it attaches; attaching separately keeps
        // root pointing at the inflated view that bind needs, while the parent still supplies
        // layout parameters.
        View root = inflater.inflate(R.layout.bjy_show_fragment_ppt, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated tree whose root is a ConstraintLayout containing all twenty
     * ids; a root of another class fails at the cast with ClassCastException, and an absent id
     * ends in the NullPointerException at the bottom.
     */
    @NonNull
    public static BjyShowFragmentPptBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is assigned before each lookup, so the checks run in this order and stop at the first
        // miss; for example, if ciLaser is absent, the five lookups before it succeed, id holds
        // R.id.ciLaser when the block exits, and the fourteen lookups after it are never tried.
        missingId: {
            id = R.id.bjy_show_menu_container;
            ConstraintLayout bjyShowMenuContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (bjyShowMenuContainer == null) {
                break missingId;
            }

            id = R.id.ciClearAll;
            AppCompatImageView ciClearAll = ChildViewFinder.findChildViewById(rootView, id);
            if (ciClearAll == null) {
                break missingId;
            }

            id = R.id.ciGraph;
            CheckImageView ciGraph = ChildViewFinder.findChildViewById(rootView, id);
            if (ciGraph == null) {
                break missingId;
            }

            id = R.id.ciGraphContainer;
            RelativeLayout ciGraphContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (ciGraphContainer == null) {
                break missingId;
            }

            id = R.id.ciGraphPreview;
            View ciGraphPreview = ChildViewFinder.findChildViewById(rootView, id);
            if (ciGraphPreview == null) {
                break missingId;
            }

            id = R.id.ciLaser;
            CheckImageView ciLaser = ChildViewFinder.findChildViewById(rootView, id);
            if (ciLaser == null) {
                break missingId;
            }

            id = R.id.ciMark;
            CheckImageView ciMark = ChildViewFinder.findChildViewById(rootView, id);
            if (ciMark == null) {
                break missingId;
            }

            id = R.id.ciMarkContainer;
            RelativeLayout ciMarkContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (ciMarkContainer == null) {
                break missingId;
            }

            id = R.id.ciMarkPreview;
            View ciMarkPreview = ChildViewFinder.findChildViewById(rootView, id);
            if (ciMarkPreview == null) {
                break missingId;
            }

            id = R.id.ciPen;
            CheckImageView ciPen = ChildViewFinder.findChildViewById(rootView, id);
            if (ciPen == null) {
                break missingId;
            }

            id = R.id.ciPenClear;
            CheckImageView ciPenClear = ChildViewFinder.findChildViewById(rootView, id);
            if (ciPenClear == null) {
                break missingId;
            }

            id = R.id.ciPenContainer;
            RelativeLayout ciPenContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (ciPenContainer == null) {
                break missingId;
            }

            id = R.id.ciPenPreview;
            View ciPenPreview = ChildViewFinder.findChildViewById(rootView, id);
            if (ciPenPreview == null) {
                break missingId;
            }

            id = R.id.ciSelect;
            CheckImageView ciSelect = ChildViewFinder.findChildViewById(rootView, id);
            if (ciSelect == null) {
                break missingId;
            }

            id = R.id.ciWord;
            CheckImageView ciWord = ChildViewFinder.findChildViewById(rootView, id);
            if (ciWord == null) {
                break missingId;
            }

            id = R.id.ciWordContainer;
            RelativeLayout ciWordContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (ciWordContainer == null) {
                break missingId;
            }

            id = R.id.ciWordPreview;
            View ciWordPreview = ChildViewFinder.findChildViewById(rootView, id);
            if (ciWordPreview == null) {
                break missingId;
            }

            id = R.id.ivPPTAuth;
            CheckImageView ivPPTAuth = ChildViewFinder.findChildViewById(rootView, id);
            if (ivPPTAuth == null) {
                break missingId;
            }

            id = R.id.llPenMenu;
            DragConstraintLayout llPenMenu = ChildViewFinder.findChildViewById(rootView, id);
            if (llPenMenu == null) {
                break missingId;
            }

            id = R.id.ppt_container;
            FrameLayout pptContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (pptContainer == null) {
                break missingId;
            }

            // The root doubles as this view, so no lookup is done for it.
            ConstraintLayout pptFragmentContainer = (ConstraintLayout) rootView;

            // Reached only when every lookup in the block succeeded, so each argument passed here
            // is non-null.
            return new BjyShowFragmentPptBinding((ConstraintLayout) rootView,
                    bjyShowMenuContainer,
                    ciClearAll,
                    ciGraph,
                    ciGraphContainer,
                    ciGraphPreview,
                    ciLaser,
                    ciMark,
                    ciMarkContainer,
                    ciMarkPreview,
                    ciPen,
                    ciPenClear,
                    ciPenContainer,
                    ciPenPreview,
                    ciSelect,
                    ciWord,
                    ciWordContainer,
                    ciWordPreview,
                    ivPPTAuth,
                    llPenMenu,
                    pptContainer,
                    pptFragmentContainer);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // exception message names the layout view that is missing rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
