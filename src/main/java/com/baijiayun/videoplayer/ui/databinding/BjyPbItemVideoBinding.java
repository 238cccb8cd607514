/*
 * Binds the video item layout: a ConstraintLayout root with a preface image, a title text view and
 * a FrameLayout container. bind resolves the three children in the order preface, title, container
 * before building the binding. It raises an error naming the first child that is absent.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbItemVideoBinding implements RootViewHolder {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView prefaceIv;

    @NonNull
    public final TextView titleTv;

    /**
     * Exposed as a FrameLayout, so callers may add child views to it.
     */
    @NonNull
    public final FrameLayout videoContainer;

    private BjyPbItemVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView prefaceIv,
            @NonNull TextView titleTv, @NonNull FrameLayout videoContainer) {
        this.rootView = rootView;
        this.prefaceIv = prefaceIv;
        this.titleTv = titleTv;
        this.videoContainer = videoContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false give a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false returns the item root even when parent is set, so bind searches the item
        // rather than the parent.
        View root = inflater.inflate(R.layout.bjy_pb_item_video, parent, false);
        // attachToParent true with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbItemVideoBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.preface_iv;
            ImageView prefaceIv = ChildViewFinder.findChildViewById(rootView, id);
            if (prefaceIv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ChildViewFinder.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // Example: with preface and title found but no container, id is left at
            // R.id.video_container and the exception names it.
            id = R.id.video_container;
            FrameLayout videoContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (videoContainer == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a ConstraintLayout.
            return new BjyPbItemVideoBinding((ConstraintLayout) rootView, prefaceIv, titleTv, videoContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
