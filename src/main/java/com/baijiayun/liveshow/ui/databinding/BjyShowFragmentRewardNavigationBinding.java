/*
 * Binds the four child views of one inflated layout, used through tab, pager, close and balance
 * fields, to typed public fields. The inflate overloads inflate
 * R.layout.bjy_show_fragment_reward_navigation and pass the root to bind. bind checks the children
 * by id in a fixed order and throws on the first absent one; otherwise it builds the binding
 * around the root cast to ConstraintLayout.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.liveshow.ui.R;
import com.google.android.material.tabs.TabLayout;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * Fields are final and set only by bind, so one binding always refers to the tree it was created
 * from.
 */
public final class BjyShowFragmentRewardNavigationBinding implements RootViewHolder {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TabLayout rewardTab;

    @NonNull
    public final ViewPager rewardViewPager;

    @NonNull
    public final AppCompatImageView rewardWindowClose;

    @NonNull
    public final TextView tvBalance;

    private BjyShowFragmentRewardNavigationBinding(@NonNull ConstraintLayout rootView,
            @NonNull TabLayout rewardTab, @NonNull ViewPager rewardViewPager,
            @NonNull AppCompatImageView rewardWindowClose, @NonNull TextView tvBalance) {
        this.rootView = rootView;
        this.rewardTab = rewardTab;
        this.rewardViewPager = rewardViewPager;
        this.rewardWindowClose = rewardWindowClose;
        this.tvBalance = tvBalance;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyShowFragmentRewardNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyShowFragmentRewardNavigationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that root is the layout's own top view; when
        // attachToParent is true, parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.bjy_show_fragment_reward_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyShowFragmentRewardNavigationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // If reward_view_pager is absent, reward_tab has already been found, id is left as
        // reward_view_pager, and the last two lookups are skipped.
        missingId: {
            id = R.id.reward_tab;
            TabLayout rewardTab = ChildViewFinder.findChildViewById(rootView, id);
            if (rewardTab == null) {
                break missingId;
            }

            id = R.id.reward_view_pager;
            ViewPager rewardViewPager = ChildViewFinder.findChildViewById(rootView, id);
            if (rewardViewPager == null) {
                break missingId;
            }

            id = R.id.reward_window_close;
            AppCompatImageView rewardWindowClose = ChildViewFinder.findChildViewById(rootView, id);
            if (rewardWindowClose == null) {
                break missingId;
            }

            id = R.id.tv_balance;
            TextView tvBalance = ChildViewFinder.findChildViewById(rootView, id);
            if (tvBalance == null) {
                break missingId;
            }

            // Reached only after all four lookups returned non-null; the cast requires a
            // ConstraintLayout root.
            return new BjyShowFragmentRewardNavigationBinding((ConstraintLayout) rootView, rewardTab,
                    rewardViewPager, rewardWindowClose, tvBalance);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
