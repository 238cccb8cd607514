/*
 * Inflates or wraps the bjy_item_switch_ppt layout and holds typed references to four of its
 * children: a TextView, a nested RelativeLayout and two ImageViews, all under a RelativeLayout
 * root. Both inflate overloads end in bind, and bind can also be called on a view that was
 * inflated elsewhere. bind looks up each child by id in a fixed order. It either builds an
 * immutable binding or throws, naming the first id it could not find.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyItemSwitchPptBinding implements RootViewHolder {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView itemPptOrder;

    @NonNull
    public final RelativeLayout itemPptRl;

    @NonNull
    public final ImageView itemPptView;

    @NonNull
    public final ImageView ivPptDelete;

    /**
     * Private, so every instance comes from bind, which has already checked that each argument is
     * non-null.
     */
    private BjyItemSwitchPptBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemPptOrder,
                                    @NonNull RelativeLayout itemPptRl, @NonNull ImageView itemPptView,
                                    @NonNull ImageView ivPptDelete) {
        this.rootView = rootView;
        this.itemPptOrder = itemPptOrder;
        this.itemPptRl = itemPptRl;
        this.itemPptView = itemPptView;
        this.ivPptDelete = ivPptDelete;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyItemSwitchPptBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the inflater has no parent to build LayoutParams from,
        // so layout_* attributes on the XML root are ignored.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyItemSwitchPptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The inflater is never asked to attach; a given parent only supplies LayoutParams, and
        // attaching happens through addView. attachToParent may only be true with a non-null
        // parent, otherwise addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.bjy_item_switch_ppt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyItemSwitchPptBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be reported by its resource name.
        int id;
        // A break leaves this block at the first failed lookup and skips the return, so falling
        // out of the block is the only way to reach the throw.
        missingId: {
            id = R.id.item_ppt_order;
            TextView itemPptOrder = ChildViewFinder.findChildViewById(rootView, id);
            if (itemPptOrder == null) {
                break missingId;
            }

            id = R.id.item_ppt_rl;
            RelativeLayout itemPptRl = ChildViewFinder.findChildViewById(rootView, id);
            if (itemPptRl == null) {
                break missingId;
            }

            id = R.id.item_ppt_view;
            ImageView itemPptView = ChildViewFinder.findChildViewById(rootView, id);
            if (itemPptView == null) {
                break missingId;
            }

            id = R.id.iv_ppt_delete;
            ImageView ivPptDelete = ChildViewFinder.findChildViewById(rootView, id);
            if (ivPptDelete == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout; any other root throws
            // ClassCastException here, after all four lookups have succeeded.
            return new BjyItemSwitchPptBinding((RelativeLayout) rootView, itemPptOrder, itemPptRl, itemPptView,
                    ivPptDelete);
        }
        // Example: if item_ppt_order is found but item_ppt_rl is not, id still holds item_ppt_rl
        // at the break. The message names that id, and the last two ids are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
