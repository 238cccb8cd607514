/*
 * Binds the outline item layout: a ConstraintLayout root with one text view and two
 * AppCompatImageView icons. inflate produces the view tree and bind checks content_tv,
 * play_content_iv and play_status_iv in that order. The first absent view aborts with an error
 * naming it, so a returned binding always holds all three.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbItemOutlineTripleBinding implements RootViewHolder {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView contentTv;

    @NonNull
    public final AppCompatImageView playContentIv;

    @NonNull
    public final AppCompatImageView playStatusIv;

    private BjyPbItemOutlineTripleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contentTv,
            @NonNull AppCompatImageView playContentIv, @NonNull AppCompatImageView playStatusIv) {
        this.rootView = rootView;
        this.contentTv = contentTv;
        this.playContentIv = playContentIv;
        this.playStatusIv = playStatusIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbItemOutlineTripleBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: no parent is given, so the root carries no parent-derived layout
        // params and is not added anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbItemOutlineTripleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The third argument stays false so the inflater returns the item root; adding it to
        // parent afterwards keeps bind working on that root instead of on parent.
        View root = inflater.inflate(R.layout.bjy_pb_item_outline_triple, parent, false);
        // A true flag with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbItemOutlineTripleBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.content_tv;
            TextView contentTv = ChildViewFinder.findChildViewById(rootView, id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.play_content_iv;
            AppCompatImageView playContentIv = ChildViewFinder.findChildViewById(rootView, id);
            if (playContentIv == null) {
                break missingId;
            }

            // Example: if the content and play-content views exist but this one does not, id
            // remains R.id.play_status_iv and the exception names it.
            id = R.id.play_status_iv;
            AppCompatImageView playStatusIv = ChildViewFinder.findChildViewById(rootView, id);
            if (playStatusIv == null) {
                break missingId;
            }

            // The cast fails with ClassCastException when the root is not a ConstraintLayout.
            return new BjyPbItemOutlineTripleBinding((ConstraintLayout) rootView, contentTv, playContentIv,
                    playStatusIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
