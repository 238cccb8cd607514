/*
 * Wraps the load-more item layout, a LinearLayout root holding one progress bar, as a typed
 * binding. inflate builds the tree and passes its root to bind, which requires the progress bar
 * before it calls the private constructor.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbItemOnlineUserLoadmoreBinding implements RootViewHolder {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar itemOnlineUserProgress;

    private BjyPbItemOnlineUserLoadmoreBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar itemOnlineUserProgress) {
        this.rootView = rootView;
        this.itemOnlineUserProgress = itemOnlineUserProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbItemOnlineUserLoadmoreBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false return a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbItemOnlineUserLoadmoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only lends layout params; when attachToParent is true it must be non-null,
        // since addView is called on it directly.
        View root = inflater.inflate(R.layout.bjy_pb_item_online_user_loadmore, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbItemOnlineUserLoadmoreBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.item_online_user_progress;
            // With a single child there is one failure path: a null result leaves id at this
            // progress bar's id for the message below.
            ProgressBar itemOnlineUserProgress = ChildViewFinder.findChildViewById(rootView, id);
            if (itemOnlineUserProgress == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the bound tree is not a LinearLayout.
            return new BjyPbItemOnlineUserLoadmoreBinding((LinearLayout) rootView, itemOnlineUserProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
