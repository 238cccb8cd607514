/*
 * Binds two image views that a layout adds into a caller-supplied parent. Unlike the other
 * bindings, inflate attaches the layout into the parent and then binds the parent itself, so the
 * binding's root is that parent rather than a view created here.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baijiayun.liveshow.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyShowGroupLayoutAwardBinding implements RootViewHolder {

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView ivGift;

    @NonNull
    public final ImageView ivLight;

    private BjyShowGroupLayoutAwardBinding(@NonNull View rootView, @NonNull ImageView ivGift,
            @NonNull ImageView ivLight) {
        this.rootView = rootView;
        this.ivGift = ivGift;
        this.ivLight = ivLight;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyShowGroupLayoutAwardBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The annotation is not enforced at runtime, so a null parent is rejected explicitly with
        // a NullPointerException whose message is parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views into parent, so the lookups in bind
        // search parent for ivGift and ivLight.
        inflater.inflate(R.layout.bjy_show_group_layout_award, parent);
        return bind(parent);
    }

    @NonNull
    public static BjyShowGroupLayoutAwardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.ivGift;
            ImageView ivGift = ChildViewFinder.findChildViewById(rootView, id);
            if (ivGift == null) {
                break missingId;
            }

            id = R.id.ivLight;
            ImageView ivLight = ChildViewFinder.findChildViewById(rootView, id);
            if (ivLight == null) {
                break missingId;
            }

            // The root is kept as a plain View with no cast, so any view containing both ids can
            // be bound.
            return new BjyShowGroupLayoutAwardBinding(rootView, ivGift, ivLight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
