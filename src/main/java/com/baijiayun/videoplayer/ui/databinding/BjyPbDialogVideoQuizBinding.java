/*
 * Holds typed references to the views of the bjy_pb_dialog_video_quiz layout, whose root is a
 * ConstraintLayout. bind resolves fourteen children by id, in alphabetical field order, and fills
 * the fifteenth field, videoQuizWindowContainer, with the root itself, so that field and getRoot
 * refer to the same object. If any lookup returns null the method stops at once and throws a
 * NullPointerException naming that id. The inflate overloads only create the tree from the layout
 * resource and route it through bind, so every instance has passed the same checks.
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
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * A view Binding holder for the bjy_pb_dialog_video_quiz.xml layout file.
 */
public final class BjyPbDialogVideoQuizBinding implements RootViewHolder {

    /**
     * Same object as videoQuizWindowContainer; kept private and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;


    @NonNull
    public final TextView videoQuizBackoffTip;

    @NonNull
    public final TextView videoQuizConfirmTv;

    @NonNull
    public final ConstraintLayout videoQuizContainer;

    @NonNull
    public final ConstraintLayout videoQuizContentContainer;

    @NonNull
    public final ImageView videoQuizIllustrationIv;

    @NonNull
    public final RecyclerView videoQuizOptionsRecycler;

    @NonNull
    public final TextView videoQuizResultAnalysisTv;

    @NonNull
    public final ConstraintLayout videoQuizResultContainer;

    @NonNull
    public final ImageView videoQuizResultIv;

    @NonNull
    public final TextView videoQuizSkipTv;

    /**
     * Declared as a plain View, so the field gives no widget-specific API for video_quiz_split
     * without a cast.
     */
    @NonNull
    public final View videoQuizSplit;

    @NonNull
    public final TextView videoQuizTitleTv;

    @NonNull
    public final TextView videoQuizTypeTv;

    /**
     * Not a separate child: bind assigns it the root view, so it is identical to what getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout videoQuizWindowContainer;

    @NonNull
    public final TextView videoQuizWindowTitle;


    /**
     * The root arrives twice, once as rootView and once as videoQuizWindowContainer, both the same
     * instance.
     */
    private BjyPbDialogVideoQuizBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView videoQuizBackoffTip,
        @NonNull TextView videoQuizConfirmTv,
        @NonNull ConstraintLayout videoQuizContainer,
        @NonNull ConstraintLayout videoQuizContentContainer,
        @NonNull ImageView videoQuizIllustrationIv,
        @NonNull RecyclerView videoQuizOptionsRecycler,
        @NonNull TextView videoQuizResultAnalysisTv,
        @NonNull ConstraintLayout videoQuizResultContainer,
        @NonNull ImageView videoQuizResultIv,
        @NonNull TextView videoQuizSkipTv,
        @NonNull View videoQuizSplit,
        @NonNull TextView videoQuizTitleTv,
        @NonNull TextView videoQuizTypeTv,
        @NonNull ConstraintLayout videoQuizWindowContainer,
        @NonNull TextView videoQuizWindowTitle
    ) {
        this.rootView = rootView;
        this.videoQuizBackoffTip = videoQuizBackoffTip;
        this.videoQuizConfirmTv = videoQuizConfirmTv;
        this.videoQuizContainer = videoQuizContainer;
        this.videoQuizContentContainer = videoQuizContentContainer;
        this.videoQuizIllustrationIv = videoQuizIllustrationIv;
        this.videoQuizOptionsRecycler = videoQuizOptionsRecycler;
        this.videoQuizResultAnalysisTv = videoQuizResultAnalysisTv;
        this.videoQuizResultContainer = videoQuizResultContainer;
        this.videoQuizResultIv = videoQuizResultIv;
        this.videoQuizSkipTv = videoQuizSkipTv;
        this.videoQuizSplit = videoQuizSplit;
        this.videoQuizTitleTv = videoQuizTitleTv;
        this.videoQuizTypeTv = videoQuizTypeTv;
        this.videoQuizWindowContainer = videoQuizWindowContainer;
        this.videoQuizWindowTitle = videoQuizWindowTitle;
    }

    @NonNull
    public static BjyPbDialogVideoQuizBinding bind(@NonNull View rootView) {
        // Tracks the id being resolved so the failure path can report it; it is not updated for
        // the window container, which needs no lookup.
        int id;
        // A missing child ends the block with a break instead of a return, which is how control
        // reaches the exception below. Example: if video_quiz_result_iv is absent, the first eight
        // lookups succeed, the ninth returns null, and the message names video_quiz_result_iv.
        missingId:
        {
            id = R.id.video_quiz_backoff_tip;
            TextView videoQuizBackoffTip = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizBackoffTip == null) {
                break missingId;
            }

            id = R.id.video_quiz_confirm_tv;
            TextView videoQuizConfirmTv = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizConfirmTv == null) {
                break missingId;
            }

            id = R.id.video_quiz_container;
            ConstraintLayout videoQuizContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizContainer == null) {
                break missingId;
            }

            id = R.id.video_quiz_content_container;
            ConstraintLayout videoQuizContentContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizContentContainer == null) {
                break missingId;
            }

            id = R.id.video_quiz_illustration_iv;
            ImageView videoQuizIllustrationIv = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizIllustrationIv == null) {
                break missingId;
            }

            id = R.id.video_quiz_options_recycler;
            RecyclerView videoQuizOptionsRecycler = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizOptionsRecycler == null) {
                break missingId;
            }

            id = R.id.video_quiz_result_analysis_tv;
            TextView videoQuizResultAnalysisTv = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizResultAnalysisTv == null) {
                break missingId;
            }

            id = R.id.video_quiz_result_container;
            ConstraintLayout videoQuizResultContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizResultContainer == null) {
                break missingId;
            }

            id = R.id.video_quiz_result_iv;
            ImageView videoQuizResultIv = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizResultIv == null) {
                break missingId;
            }

            id = R.id.video_quiz_skip_tv;
            TextView videoQuizSkipTv = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizSkipTv == null) {
                break missingId;
            }

            id = R.id.video_quiz_split;
            View videoQuizSplit = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizSplit == null) {
                break missingId;
            }

            id = R.id.video_quiz_title_tv;
            TextView videoQuizTitleTv = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizTitleTv == null) {
                break missingId;
            }

            id = R.id.video_quiz_type_tv;
            TextView videoQuizTypeTv = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizTypeTv == null) {
                break missingId;
            }

            // The root is used directly instead of searching for a child, so a root that is not a
            // ConstraintLayout fails here with ClassCastException rather than through the
            // missing-id message.
            ConstraintLayout videoQuizWindowContainer = (ConstraintLayout) rootView;

            // The lookup order resumes after the root step; video_quiz_window_title is the last id
            // checked.
            id = R.id.video_quiz_window_title;
            TextView videoQuizWindowTitle = ChildViewFinder.findChildViewById(rootView, id);
            if (videoQuizWindowTitle == null) {
                break missingId;
            }

            // The first argument casts the same root again, so rootView and
            // videoQuizWindowContainer end up as one object.
            return new BjyPbDialogVideoQuizBinding(
                    (ConstraintLayout) rootView,
                    videoQuizBackoffTip, videoQuizConfirmTv, videoQuizContainer, videoQuizContentContainer, videoQuizIllustrationIv, videoQuizOptionsRecycler, videoQuizResultAnalysisTv, videoQuizResultContainer, videoQuizResultIv, videoQuizSkipTv, videoQuizSplit, videoQuizTitleTv, videoQuizTypeTv, videoQuizWindowContainer, videoQuizWindowTitle
            );
        }
        // Only a break gets here, so id names a lookup that returned null, never the root step,
        // which has no id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BjyPbDialogVideoQuizBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the view detached with no parent layout params; the caller must add it to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbDialogVideoQuizBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating with the parent but without attaching lets the root take layout params from
        // parent while keeping bind's input the root itself; addView below attaches it only when
        // asked.
        View root = inflater.inflate(R.layout.bjy_pb_dialog_video_quiz, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }


    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
