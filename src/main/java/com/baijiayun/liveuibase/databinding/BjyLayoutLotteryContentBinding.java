/*
 * Inflates or wraps the bjy_layout_lottery_content layout and holds typed references to a
 * LinearLayout, two TextViews and a plain View under a ConstraintLayout root. The inflate
 * overloads delegate to bind. bind resolves the four camel-case ids in order and then either
 * constructs the immutable binding or throws with the name of the first missing one.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * Every field is final and set once, by the private constructor.
 */
public final class BjyLayoutLotteryContentBinding implements RootViewHolder {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final TextView tvLotteryTip;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final View viewDiv;

    private BjyLayoutLotteryContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout llContainer, @NonNull TextView tvLotteryTip, @NonNull TextView tvNickname,
            @NonNull View viewDiv) {
        this.rootView = rootView;
        this.llContainer = llContainer;
        this.tvLotteryTip = tvLotteryTip;
        this.tvNickname = tvNickname;
        this.viewDiv = viewDiv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyLayoutLotteryContentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root gets no LayoutParams from a container and its XML
        // layout_* attributes are ignored until it is added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyLayoutLotteryContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView after inflation; attachToParent true with a null parent
        // throws a NullPointerException there.
        View root = inflater.inflate(R.layout.bjy_layout_lottery_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyLayoutLotteryContentBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be reported by its resource name.
        int id;
        // Breaking out at a null lookup skips the return and reaches the throw with id still set
        // to that lookup.
        missingId: {
            id = R.id.llContainer;
            LinearLayout llContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (llContainer == null) {
                break missingId;
            }

            id = R.id.tvLotteryTip;
            TextView tvLotteryTip = ChildViewFinder.findChildViewById(rootView, id);
            if (tvLotteryTip == null) {
                break missingId;
            }

            id = R.id.tvNickname;
            TextView tvNickname = ChildViewFinder.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            id = R.id.viewDiv;
            // Declared as a plain View, so any view with this id is accepted; only a null result
            // counts as missing.
            View viewDiv = ChildViewFinder.findChildViewById(rootView, id);
            if (viewDiv == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; a root of any other type throws
            // ClassCastException here, after the four lookups.
            return new BjyLayoutLotteryContentBinding((ConstraintLayout) rootView, llContainer, tvLotteryTip,
                    tvNickname, viewDiv);
        }
        // Example: with llContainer present but tvLotteryTip absent, tvLotteryTip is reported, and
        // tvNickname and viewDiv are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
