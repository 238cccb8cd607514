/*
 * Holds typed references to the five child views of the comment item layout: a rounded avatar
 * image, content and time text, and delete and like icons. Either inflate overload builds the view
 * tree and hands its root to bind. bind looks up each child by id in a fixed order and calls the
 * private constructor only once all five are found, so a binding is either complete or never
 * created. The root must be a ConstraintLayout, because bind casts it.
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

import com.baijiayun.livebase.widgets.view.RoundImageView;
import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbItemCommentBinding implements RootViewHolder {

    /**
     * Returned by getRoot, and kept private so callers reach the root only through that method.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RoundImageView itemCommentAvatarIv;

    @NonNull
    public final TextView itemCommentContentTv;

    @NonNull
    public final ImageView itemCommentDeleteIv;

    @NonNull
    public final ImageView itemCommentLikeIv;

    @NonNull
    public final TextView itemCommentTimeTv;

    /**
     * Private, so every instance comes from bind, which has already checked each argument against
     * null.
     */
    private BjyPbItemCommentBinding(@NonNull ConstraintLayout rootView, @NonNull RoundImageView itemCommentAvatarIv,
            @NonNull TextView itemCommentContentTv, @NonNull ImageView itemCommentDeleteIv,
            @NonNull ImageView itemCommentLikeIv, @NonNull TextView itemCommentTimeTv) {
        this.rootView = rootView;
        this.itemCommentAvatarIv = itemCommentAvatarIv;
        this.itemCommentContentTv = itemCommentContentTv;
        this.itemCommentDeleteIv = itemCommentDeleteIv;
        this.itemCommentLikeIv = itemCommentLikeIv;
        this.itemCommentTimeTv = itemCommentTimeTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false give back a detached root with no layout params taken from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false even when attaching, so parent only supplies layout params and the inflater
        // returns the item root; attaching by hand below keeps bind working on that root rather
        // than on parent.
        View root = inflater.inflate(R.layout.bjy_pb_item_comment, parent, false);
        // A true flag needs a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbItemCommentBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.item_comment_avatar_iv;
            RoundImageView itemCommentAvatarIv = ChildViewFinder.findChildViewById(rootView, id);
            if (itemCommentAvatarIv == null) {
                break missingId;
            }

            id = R.id.item_comment_content_tv;
            TextView itemCommentContentTv = ChildViewFinder.findChildViewById(rootView, id);
            if (itemCommentContentTv == null) {
                break missingId;
            }

            id = R.id.item_comment_delete_iv;
            ImageView itemCommentDeleteIv = ChildViewFinder.findChildViewById(rootView, id);
            if (itemCommentDeleteIv == null) {
                break missingId;
            }

            id = R.id.item_comment_like_iv;
            ImageView itemCommentLikeIv = ChildViewFinder.findChildViewById(rootView, id);
            if (itemCommentLikeIv == null) {
                break missingId;
            }

            id = R.id.item_comment_time_tv;
            TextView itemCommentTimeTv = ChildViewFinder.findChildViewById(rootView, id);
            if (itemCommentTimeTv == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new BjyPbItemCommentBinding((ConstraintLayout) rootView, itemCommentAvatarIv,
                    itemCommentContentTv, itemCommentDeleteIv, itemCommentLikeIv, itemCommentTimeTv);
        }
        // Example: if only the delete icon is absent, the avatar and content lookups pass, id
        // stays at R.id.item_comment_delete_iv, and the message names that resource rather than
        // the like or time view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
