/*
 * Binds the empty-album layout, a ConstraintLayout root with one image view and one text view.
 * inflate builds the tree and bind resolves both children, image first, before creating the
 * binding. If either child is absent, bind throws instead of returning a partial binding.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbLayoutAlbumEmptyBinding implements RootViewHolder {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final TextView tv;

    private BjyPbLayoutAlbumEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv,
            @NonNull TextView tv) {
        this.rootView = rootView;
        this.iv = iv;
        this.tv = tv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbLayoutAlbumEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false return a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbLayoutAlbumEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false makes the inflater return the layout root, which bind needs; parent, if any, only
        // supplies layout params.
        View root = inflater.inflate(R.layout.bjy_pb_layout_album_empty, parent, false);
        // A true flag needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbLayoutAlbumEmptyBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.iv;
            ImageView iv = ChildViewFinder.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            // Reached only once the image lookup succeeds, so a failure here names the text view's
            // id.
            id = R.id.tv;
            TextView tv = ChildViewFinder.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new BjyPbLayoutAlbumEmptyBinding((ConstraintLayout) rootView, iv, tv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
