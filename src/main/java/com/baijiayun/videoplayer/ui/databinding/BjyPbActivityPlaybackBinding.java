/*
 * Holds direct references to every required view of the playback screen layout, whose root is a
 * ConstraintLayout, so callers can reach them without repeated lookups. inflate builds the view
 * tree from bjy_pb_activity_playback and hands its root to bind; bind can also be given a tree
 * built elsewhere. bind resolves the ids in a fixed order and wraps the album-empty subtree in its
 * own binding. It then either returns a fully filled instance or throws naming the first id it
 * could not find. All fields are final, so an instance does not change after construction.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.widget.BJYPlaybackContainer;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.baijiayun.videoplayer.ui.widget.CustomerGiftView;
import com.baijiayun.videoplayer.ui.widget.DragFrameLayout;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbActivityPlaybackBinding implements RootViewHolder {

    /**
     * Returned by getRoot; bind also stores the same object in pbRoomRootContainer, so both refer
     * to one view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DragFrameLayout activityCloudVideoContainer;

    @NonNull
    public final DragFrameLayout activityDialogQuestionTool;

    /**
     * A nested binding, not a raw view: bind wraps the view found under album_empty_view with
     * BjyPbLayoutAlbumEmptyBinding.bind, so that layout's own children are reached through this
     * field.
     */
    @NonNull
    public final BjyPbLayoutAlbumEmptyBinding albumEmptyView;

    /**
     * 聊天布局
     */
    @NonNull
    public final FrameLayout flPbChatContentContainer;

    @NonNull
    public final BJYPlaybackContainer flPbContainerBig;

    @NonNull
    public final ImageView fragmentLeftMenuAnnouncement;

    @NonNull
    public final ImageView fragmentLeftMenuQuestionAnswer;

    @NonNull
    public final ImageView ivPbChatSwitch;

    /**
     * Resolved from pb_bjy_cloud_video_view; pbBjyVideoview below is a second BJYVideoView taken
     * from a different id.
     */
    @NonNull
    public final BJYVideoView pbBjyCloudVideoView;

    @NonNull
    public final LinearLayout pbBjyGiftContainer;

    @NonNull
    public final CustomerGiftView pbBjyGiftView;

    @NonNull
    public final BJYVideoView pbBjyVideoview;

    /**
     * Not looked up by id: bind casts the root view itself, so this is the object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout pbRoomRootContainer;

    @NonNull
    public final ImageView switchIv;

    @NonNull
    public final DragFrameLayout videoDragLayout;

    /**
     * Private, so instances come only from bind, which has already checked each looked-up view for
     * null before calling it.
     */
    private BjyPbActivityPlaybackBinding(@NonNull ConstraintLayout rootView,
            @NonNull DragFrameLayout activityCloudVideoContainer,
            @NonNull DragFrameLayout activityDialogQuestionTool,
            @NonNull BjyPbLayoutAlbumEmptyBinding albumEmptyView,
            @NonNull FrameLayout flPbChatContentContainer,
            @NonNull BJYPlaybackContainer flPbContainerBig,
            @NonNull ImageView fragmentLeftMenuAnnouncement,
            @NonNull ImageView fragmentLeftMenuQuestionAnswer,
            @NonNull ImageView ivPbChatSwitch,
            @NonNull BJYVideoView pbBjyCloudVideoView,
            @NonNull LinearLayout pbBjyGiftContainer,
            @NonNull CustomerGiftView pbBjyGiftView,
            @NonNull BJYVideoView pbBjyVideoview,
            @NonNull ConstraintLayout pbRoomRootContainer,
            @NonNull ImageView switchIv,
            @NonNull DragFrameLayout videoDragLayout) {
        this.rootView = rootView;
        this.activityCloudVideoContainer = activityCloudVideoContainer;
        this.activityDialogQuestionTool = activityDialogQuestionTool;
        this.albumEmptyView = albumEmptyView;
        this.flPbChatContentContainer = flPbChatContentContainer;
        this.flPbContainerBig = flPbContainerBig;
        this.fragmentLeftMenuAnnouncement = fragmentLeftMenuAnnouncement;
        this.fragmentLeftMenuQuestionAnswer = fragmentLeftMenuQuestionAnswer;
        this.ivPbChatSwitch = ivPbChatSwitch;
        this.pbBjyCloudVideoView = pbBjyCloudVideoView;
        this.pbBjyGiftContainer = pbBjyGiftContainer;
        this.pbBjyGiftView = pbBjyGiftView;
        this.pbBjyVideoview = pbBjyVideoview;
        this.pbRoomRootContainer = pbRoomRootContainer;
        this.switchIv = switchIv;
        this.videoDragLayout = videoDragLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is inflated without a parent to build LayoutParams from
        // and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so the tree can be bound first; a non-null
        // parent is still used to create the root's LayoutParams.
        View root = inflater.inflate(R.layout.bjy_pb_activity_playback, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbActivityPlaybackBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, when the block below is left early, it still holds
        // the id of the view that was not found.
        int id;
        // Labelled block: each break skips the return and falls through to the error path after
        // the block, so a binding is returned only when every lookup succeeds.
        missingId: {
            id = R.id.activity_cloud_video_container;
            // The cast assumes this id holds a DragFrameLayout; a view of another type under the
            // id fails with ClassCastException instead of the missing-view error.
            DragFrameLayout activityCloudVideoContainer = (DragFrameLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (activityCloudVideoContainer == null) {
                break missingId;
            }

            id = R.id.activity_dialog_question_tool;
            DragFrameLayout activityDialogQuestionTool = (DragFrameLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (activityDialogQuestionTool == null) {
                break missingId;
            }

            id = R.id.album_empty_view;
            View albumEmptyView = ChildViewFinder.findChildViewById(rootView, id);
            if (albumEmptyView == null) {
                break missingId;
            }
            // The nested binding is built here, before the remaining lookups, so its bind runs
            // even when a later id turns out to be missing.
            BjyPbLayoutAlbumEmptyBinding bindingAlbumEmptyView = BjyPbLayoutAlbumEmptyBinding.bind(albumEmptyView);

            id = R.id.fl_pb_chat_content_container;
            FrameLayout flPbChatContentContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (flPbChatContentContainer == null) {
                break missingId;
            }

            id = R.id.fl_pb_container_big;
            BJYPlaybackContainer flPbContainerBig = (BJYPlaybackContainer) ChildViewFinder.findChildViewById(rootView, id);
            if (flPbContainerBig == null) {
                break missingId;
            }

            id = R.id.fragment_left_menu_announcement;
            ImageView fragmentLeftMenuAnnouncement = (ImageView) ChildViewFinder.findChildViewById(rootView, id);
            if (fragmentLeftMenuAnnouncement == null) {
                break missingId;
            }

            id = R.id.fragment_left_menu_question_answer;
            ImageView fragmentLeftMenuQuestionAnswer = (ImageView) ChildViewFinder.findChildViewById(rootView, id);
            if (fragmentLeftMenuQuestionAnswer == null) {
                break missingId;
            }

            id = R.id.iv_pb_chat_switch;
            ImageView ivPbChatSwitch = (ImageView) ChildViewFinder.findChildViewById(rootView, id);
            if (ivPbChatSwitch == null) {
                break missingId;
            }

            id = R.id.pb_bjy_cloud_video_view;
            BJYVideoView pbBjyCloudVideoView = (BJYVideoView) ChildViewFinder.findChildViewById(rootView, id);
            if (pbBjyCloudVideoView == null) {
                break missingId;
            }

            id = R.id.pb_bjy_gift_container;
            LinearLayout pbBjyGiftContainer = (LinearLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (pbBjyGiftContainer == null) {
                break missingId;
            }

            id = R.id.pb_bjy_gift_view;
            CustomerGiftView pbBjyGiftView = (CustomerGiftView) ChildViewFinder.findChildViewById(rootView, id);
            if (pbBjyGiftView == null) {
                break missingId;
            }

            id = R.id.pb_bjy_videoview;
            BJYVideoView pbBjyVideoview = (BJYVideoView) ChildViewFinder.findChildViewById(rootView, id);
            if (pbBjyVideoview == null) {
                break missingId;
            }

            // No lookup or null check, since the root is reused and cannot reach the missing-view
            // path; a root that is not a ConstraintLayout fails this cast before switch_iv and
            // video_drag_layout are checked.
            ConstraintLayout pbRoomRootContainer = (ConstraintLayout) rootView;

            id = R.id.switch_iv;
            ImageView switchIv = (ImageView) ChildViewFinder.findChildViewById(rootView, id);
            if (switchIv == null) {
                break missingId;
            }

            id = R.id.video_drag_layout;
            DragFrameLayout videoDragLayout = (DragFrameLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (videoDragLayout == null) {
                break missingId;
            }

            return new BjyPbActivityPlaybackBinding((ConstraintLayout) rootView, activityCloudVideoContainer,
                    activityDialogQuestionTool, bindingAlbumEmptyView, flPbChatContentContainer, flPbContainerBig,
                    fragmentLeftMenuAnnouncement, fragmentLeftMenuQuestionAnswer, ivPbChatSwitch, pbBjyCloudVideoView,
                    pbBjyGiftContainer, pbBjyGiftView, pbBjyVideoview, pbRoomRootContainer, switchIv, videoDragLayout);
        }
        // Turns the numeric id into its full resource name for the message. For example, if
        // iv_pb_chat_switch is absent, the lookups stop there and the message names that id, even
        // when views checked later are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
