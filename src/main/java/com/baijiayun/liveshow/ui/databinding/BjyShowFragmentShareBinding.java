/*
 * Binds the five child views of one inflated layout, a list, its page indicator, a text view and
 * two plain views, to typed public fields. The inflate overloads inflate
 * R.layout.bjy_show_fragment_share and pass the root to bind. bind finds the children by id in
 * order, throws a NullPointerException naming the first absent one, and otherwise passes them all
 * with the root to the private constructor.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.view.PageIndicator;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyShowFragmentShareBinding implements RootViewHolder {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final PageIndicator recyclerViewIndicator;

    @NonNull
    public final TextView tvChooseShare;

    /**
     * Held only as View, so bind accepts a view of any class at this id.
     */
    @NonNull
    public final View viewDiv1;

    @NonNull
    public final View viewDiv2;

    /**
     * Private so that only bind creates instances, after it has checked every argument for null.
     */
    private BjyShowFragmentShareBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull PageIndicator recyclerViewIndicator,
            @NonNull TextView tvChooseShare, @NonNull View viewDiv1, @NonNull View viewDiv2) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.recyclerViewIndicator = recyclerViewIndicator;
        this.tvChooseShare = tvChooseShare;
        this.viewDiv1 = viewDiv1;
        this.viewDiv2 = viewDiv2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyShowFragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyShowFragmentShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent contributes layout parameters only; attaching is done afterwards with
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.bjy_show_fragment_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyShowFragmentShareBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The lookup order sets which id is reported: if both viewDiv1 and viewDiv2 are missing,
        // only viewDiv1 appears in the message.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ChildViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.recyclerViewIndicator;
            PageIndicator recyclerViewIndicator = ChildViewFinder.findChildViewById(rootView, id);
            if (recyclerViewIndicator == null) {
                break missingId;
            }

            id = R.id.tvChooseShare;
            TextView tvChooseShare = ChildViewFinder.findChildViewById(rootView, id);
            if (tvChooseShare == null) {
                break missingId;
            }

            id = R.id.viewDiv1;
            View viewDiv1 = ChildViewFinder.findChildViewById(rootView, id);
            if (viewDiv1 == null) {
                break missingId;
            }

            id = R.id.viewDiv2;
            View viewDiv2 = ChildViewFinder.findChildViewById(rootView, id);
            if (viewDiv2 == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // all five lookups have passed.
            return new BjyShowFragmentShareBinding((ConstraintLayout) rootView, recyclerView,
                    recyclerViewIndicator, tvChooseShare, viewDiv1, viewDiv2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
