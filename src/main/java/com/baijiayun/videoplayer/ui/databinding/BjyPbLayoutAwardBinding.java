/*
 * Binds the award layout by inflating it straight into a caller-supplied parent, then treats that
 * parent as the root. The binding holds the parent plus the gift and light image views found
 * beneath it. Unlike detached inflation, there is no overload without a parent.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbLayoutAwardBinding implements RootViewHolder {

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView ivGift;

    @NonNull
    public final ImageView ivLight;

    private BjyPbLayoutAwardBinding(@NonNull View rootView, @NonNull ImageView ivGift, @NonNull ImageView ivLight) {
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
    public static BjyPbLayoutAwardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at run time, so a null parent is rejected here
        // with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, so nothing is added by
        // hand and there is no attach flag.
        inflater.inflate(R.layout.bjy_pb_layout_award, parent);
        // bind runs on parent, so the lookups search under parent and getRoot later returns parent
        // itself.
        return bind(parent);
    }

    @NonNull
    public static BjyPbLayoutAwardBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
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

            // No cast: the root is kept as a plain View, so any parent type is accepted.
            return new BjyPbLayoutAwardBinding(rootView, ivGift, ivLight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
