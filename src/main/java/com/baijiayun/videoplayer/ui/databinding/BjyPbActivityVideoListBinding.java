/*
 * Binds the video list screen, whose ConstraintLayout root holds a RecyclerView and a
 * SmartRefreshLayout, and exposes both as final fields. inflate builds the tree from
 * bjy_pb_activity_video_list and passes it to bind, which checks the two ids in order and throws
 * naming the first one absent.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbActivityVideoListBinding implements RootViewHolder {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 视频列表
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private BjyPbActivityVideoListBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbActivityVideoListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbActivityVideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Not attached by the inflater, so the tree is complete before addView; a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.bjy_pb_activity_video_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbActivityVideoListBinding bind(@NonNull View rootView) {
        // Nested ifs take the place of a labelled block: id advances to refresh_layout only after
        // recyclerView is found. So when both views are missing the error names recycler_view, and
        // it names refresh_layout only when the list exists and the refresh layout does not.
        int id = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) ChildViewFinder.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (refreshLayout != null) {
                // Requires the root to be a ConstraintLayout; any other root type fails this cast.
                return new BjyPbActivityVideoListBinding((ConstraintLayout) rootView, recyclerView, refreshLayout);
            }
        }
        // Reached with id still set to whichever lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
