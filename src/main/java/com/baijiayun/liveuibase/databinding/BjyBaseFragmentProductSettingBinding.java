/*
 * Binds the product-setting layout: a close image, a price Switch with its label, a second text
 * view and a divider View are looked up once and kept in public final fields. inflate creates the
 * tree and passes its root to bind, which returns a populated instance or throws, naming the first
 * child it could not find. The root appears twice, as the private rootView returned by getRoot and
 * as the public root field, and both hold the same object.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyBaseFragmentProductSettingBinding implements RootViewHolder {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivClose;

    /**
     * Same object as rootView, set from the cast in bind rather than by an id lookup, so this
     * field can never be reported as missing.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Switch swPrice;

    @NonNull
    public final TextView tv;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final View viewDiv;

    private BjyBaseFragmentProductSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivClose, @NonNull ConstraintLayout root, @NonNull Switch swPrice,
            @NonNull TextView tv, @NonNull TextView tvPrice, @NonNull View viewDiv) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.root = root;
        this.swPrice = swPrice;
        this.tv = tv;
        this.tvPrice = tvPrice;
        this.viewDiv = viewDiv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyBaseFragmentProductSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the caller must attach getRoot() and provide its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyBaseFragmentProductSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so root is the layout root; parent, if given, only supplies
        // LayoutParams.
        View root = inflater.inflate(R.layout.bjy_base_fragment_product_setting, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyBaseFragmentProductSettingBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with id set to the missing view.
        int id;
        // Lookups proceed in field order; if iv_close is found but sw_price is not, id ends as
        // R.id.sw_price, and tv, tv_price and view_div are never searched.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ChildViewFinder.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // This cast runs before the remaining lookups, so a root that is not a
            // ConstraintLayout throws ClassCastException even when later children are missing.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.sw_price;
            Switch swPrice = ChildViewFinder.findChildViewById(rootView, id);
            if (swPrice == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView tv = ChildViewFinder.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ChildViewFinder.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.view_div;
            // Typed as a plain View, so any widget class under view_div satisfies this lookup.
            View viewDiv = ChildViewFinder.findChildViewById(rootView, id);
            if (viewDiv == null) {
                break missingId;
            }

            // rootView is cast again here, so rootView and root end up as the same
            // ConstraintLayout.
            return new BjyBaseFragmentProductSettingBinding((ConstraintLayout) rootView, ivClose,
                    root, swPrice, tv, tvPrice, viewDiv);
        }
        // Only reached by a break; an id unknown to these resources makes getResourceName throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
