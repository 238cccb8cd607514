/*
 * Gives typed access to the bjy_fragment_lottery layout, whose ConstraintLayout root holds a
 * FocusConstraintLayout, three ImageViews and two nested ConstraintLayouts. Inflation feeds into
 * bind, which resolves the six children in a fixed order. It builds the binding only if all six
 * are found. The first absent child stops the lookups, and its resource name goes into a
 * NullPointerException.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.focus.FocusConstraintLayout;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyFragmentLotteryBinding implements RootViewHolder {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Unlike the other children, this one is typed as FocusConstraintLayout rather than as a
     * platform view class.
     */
    @NonNull
    public final FocusConstraintLayout btnSubmit;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivLotteryHeader;

    @NonNull
    public final ImageView ivSubmit;

    /**
     * layoutContainer and lotteryContentLayout are both ConstraintLayout children, distinct from
     * the root returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout layoutContainer;

    @NonNull
    public final ConstraintLayout lotteryContentLayout;

    /**
     * Called only from bind, once every argument has been found.
     */
    private BjyFragmentLotteryBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FocusConstraintLayout btnSubmit, @NonNull ImageView ivClose,
            @NonNull ImageView ivLotteryHeader, @NonNull ImageView ivSubmit,
            @NonNull ConstraintLayout layoutContainer,
            @NonNull ConstraintLayout lotteryContentLayout) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.ivClose = ivClose;
        this.ivLotteryHeader = ivLotteryHeader;
        this.ivSubmit = ivSubmit;
        this.layoutContainer = layoutContainer;
        this.lotteryContentLayout = lotteryContentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyFragmentLotteryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyFragmentLotteryBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout root itself rather than parent; parent, if
        // given, only supplies its layout params here.
        View root = inflater.inflate(R.layout.bjy_fragment_lottery, parent, false);
        if (attachToParent) {
            // parent is dereferenced here, so attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyFragmentLotteryBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by its ID.
        int id;
        // Lookups go in declaration order, starting with btnSubmit; if btnSubmit exists but
        // ivClose does not, the break leaves id as R.id.ivClose and the remaining four IDs are
        // never searched.
        missingId: {
            id = R.id.btnSubmit;
            FocusConstraintLayout btnSubmit = ChildViewFinder.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView ivClose = ChildViewFinder.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ivLotteryHeader;
            ImageView ivLotteryHeader = ChildViewFinder.findChildViewById(rootView, id);
            if (ivLotteryHeader == null) {
                break missingId;
            }

            id = R.id.ivSubmit;
            ImageView ivSubmit = ChildViewFinder.findChildViewById(rootView, id);
            if (ivSubmit == null) {
                break missingId;
            }

            id = R.id.layoutContainer;
            ConstraintLayout layoutContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }

            id = R.id.lotteryContentLayout;
            ConstraintLayout lotteryContentLayout = ChildViewFinder.findChildViewById(rootView, id);
            if (lotteryContentLayout == null) {
                break missingId;
            }

            // Reached only after all six checks pass; the root must be a ConstraintLayout for this
            // cast to succeed.
            return new BjyFragmentLotteryBinding((ConstraintLayout) rootView, btnSubmit, ivClose,
                    ivLotteryHeader, ivSubmit, layoutContainer, lotteryContentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
