/*
 * Binds the pad main-video layout, a FrameLayout root holding a placeholder container, a time
 * label and a video container, into public final fields. inflate builds the tree and passes its
 * root to bind, which looks the children up in order and throws on the first missing one.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyBaseFragmentPadMainVideoBinding implements RootViewHolder {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout placeHolderContainer;

    @NonNull
    public final TextView timeTv;

    @NonNull
    public final FrameLayout videoContainer;

    private BjyBaseFragmentPadMainVideoBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout placeHolderContainer, @NonNull TextView timeTv,
            @NonNull FrameLayout videoContainer) {
        this.rootView = rootView;
        this.placeHolderContainer = placeHolderContainer;
        this.timeTv = timeTv;
        this.videoContainer = videoContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyBaseFragmentPadMainVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root stays detached and gets no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyBaseFragmentPadMainVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the View returned is the layout root; attachment, if
        // requested, is done explicitly below and throws a NullPointerException when parent is
        // null.
        View root = inflater.inflate(R.layout.bjy_base_fragment_pad_main_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyBaseFragmentPadMainVideoBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with id set to the missing view.
        int id;
        // The ids mix camelCase and snake_case names, and each must match the layout exactly, or
        // bind throws naming that id.
        missingId: {
            id = R.id.placeHolderContainer;
            FrameLayout placeHolderContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (placeHolderContainer == null) {
                break missingId;
            }

            id = R.id.time_tv;
            TextView timeTv = ChildViewFinder.findChildViewById(rootView, id);
            if (timeTv == null) {
                break missingId;
            }

            id = R.id.videoContainer;
            FrameLayout videoContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (videoContainer == null) {
                break missingId;
            }

            // Cast to FrameLayout only after all three children are found; any other root type
            // throws ClassCastException.
            return new BjyBaseFragmentPadMainVideoBinding((FrameLayout) rootView, placeHolderContainer,
                    timeTv, videoContainer);
        }
        // The name comes from the view's own resources; if the id is unknown there,
        // getResourceName throws Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
