/*
 * Binds the audio placeholder layout: a ConstraintLayout root holding a nested ConstraintLayout
 * container and a cover ImageView. inflate builds the tree and bind finds the container and then
 * the cover image before creating the binding. An error names whichever of the two is missing
 * first.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbLayoutAudioPlaceholderBinding implements RootViewHolder {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A separate child of the root, not the root itself, even though both are ConstraintLayouts.
     */
    @NonNull
    public final ConstraintLayout audioCoverContainer;

    @NonNull
    public final ImageView audioCoverIv;

    private BjyPbLayoutAudioPlaceholderBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout audioCoverContainer, @NonNull ImageView audioCoverIv) {
        this.rootView = rootView;
        this.audioCoverContainer = audioCoverContainer;
        this.audioCoverIv = audioCoverIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbLayoutAudioPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false return a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbLayoutAudioPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view the layout root for bind; parent only lends layout params.
        View root = inflater.inflate(R.layout.bjy_pb_layout_audio_placeholder, parent, false);
        // attachToParent true with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbLayoutAudioPlaceholderBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.audio_cover_container;
            ConstraintLayout audioCoverContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (audioCoverContainer == null) {
                break missingId;
            }

            // Reached only after the container is found, so a failure here reports the cover image
            // id.
            id = R.id.audio_cover_iv;
            ImageView audioCoverIv = ChildViewFinder.findChildViewById(rootView, id);
            if (audioCoverIv == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new BjyPbLayoutAudioPlaceholderBinding((ConstraintLayout) rootView, audioCoverContainer,
                    audioCoverIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
