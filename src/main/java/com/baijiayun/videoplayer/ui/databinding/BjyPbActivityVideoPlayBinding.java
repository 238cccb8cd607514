/*
 * Binds the playback video screen, a RelativeLayout root containing one BJYVideoView. inflate
 * creates the tree from bjy_pb_activity_video_play and hands it to bind, which needs only the
 * bjyvideoview id and otherwise throws with that id's resource name.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbActivityVideoPlayBinding implements RootViewHolder {

    /**
     * Same object as videoRootContainer; both come from the single root passed to bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * 回放视频控件
     */
    @NonNull
    public final BJYVideoView bjyvideoview;

    /**
     * 回放视频容器
     */
    @NonNull
    public final RelativeLayout videoRootContainer;

    private BjyPbActivityVideoPlayBinding(@NonNull RelativeLayout rootView,
            @NonNull BJYVideoView bjyvideoview,
            @NonNull RelativeLayout videoRootContainer) {
        this.rootView = rootView;
        this.bjyvideoview = bjyvideoview;
        this.videoRootContainer = videoRootContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the later addView decides attachment; a true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.bjy_pb_activity_video_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbActivityVideoPlayBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: the break skips the return and lands on the error path below.
        missingId: {
            id = R.id.bjyvideoview;
            BJYVideoView bjyvideoview = (BJYVideoView) ChildViewFinder.findChildViewById(rootView, id);
            if (bjyvideoview == null) {
                break missingId;
            }

            // The container is the root itself, cast rather than looked up, so it adds no
            // missing-view case; the cast requires a RelativeLayout root.
            RelativeLayout videoRootContainer = (RelativeLayout) rootView;

            return new BjyPbActivityVideoPlayBinding((RelativeLayout) rootView, bjyvideoview, videoRootContainer);
        }
        // Only reachable when bjyvideoview is absent, since that is the single lookup, so the
        // message always names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
