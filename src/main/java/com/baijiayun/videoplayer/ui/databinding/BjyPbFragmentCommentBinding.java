/*
 * Exposes the views of the bjy_pb_fragment_comment layout, with a ConstraintLayout root, through
 * seven final fields. Construction always goes through bind, which resolves the seven ids in
 * alphabetical order and throws a NullPointerException carrying the resource name of the first
 * absent one. The inflate overloads just inflate the layout and call bind. Among the fields are a
 * RecyclerView and a SmartRefreshLayout, alongside image and text views.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * A view Binding holder for the bjy_pb_fragment_comment.xml layout file.
 */
public final class BjyPbFragmentCommentBinding implements RootViewHolder {

    @NonNull
    private final ConstraintLayout rootView;


    @NonNull
    public final ImageView commentEmptyIv;

    @NonNull
    public final TextView commentEmptyTv;

    @NonNull
    public final RecyclerView commentRecycler;

    @NonNull
    public final RelativeLayout commentRl;

    /**
     * Typed as AppCompatImageView, narrower than ImageView, so code using this field can rely on
     * the AppCompat subclass.
     */
    @NonNull
    public final AppCompatImageView openCommentExpressionIv;

    @NonNull
    public final TextView openCommentTv;

    /**
     * The refresh container comes from the com.scwang.smartrefresh library; its id, refreshLayout,
     * is camel case, unlike the other ids in this layout.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;


    private BjyPbFragmentCommentBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView commentEmptyIv,
        @NonNull TextView commentEmptyTv,
        @NonNull RecyclerView commentRecycler,
        @NonNull RelativeLayout commentRl,
        @NonNull AppCompatImageView openCommentExpressionIv,
        @NonNull TextView openCommentTv,
        @NonNull SmartRefreshLayout refreshLayout
    ) {
        this.rootView = rootView;
        this.commentEmptyIv = commentEmptyIv;
        this.commentEmptyTv = commentEmptyTv;
        this.commentRecycler = commentRecycler;
        this.commentRl = commentRl;
        this.openCommentExpressionIv = openCommentExpressionIv;
        this.openCommentTv = openCommentTv;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static BjyPbFragmentCommentBinding bind(@NonNull View rootView) {
        // Carries the current id out of the labeled block so the failure path can name it.
        int id;
        missingId:
        {
            id = R.id.comment_empty_iv;
            ImageView commentEmptyIv = ChildViewFinder.findChildViewById(rootView, id);
            if (commentEmptyIv == null) {
                break missingId;
            }

            id = R.id.comment_empty_tv;
            TextView commentEmptyTv = ChildViewFinder.findChildViewById(rootView, id);
            if (commentEmptyTv == null) {
                break missingId;
            }

            id = R.id.comment_recycler;
            RecyclerView commentRecycler = ChildViewFinder.findChildViewById(rootView, id);
            if (commentRecycler == null) {
                break missingId;
            }

            id = R.id.comment_rl;
            RelativeLayout commentRl = ChildViewFinder.findChildViewById(rootView, id);
            if (commentRl == null) {
                break missingId;
            }

            id = R.id.open_comment_expression_iv;
            AppCompatImageView openCommentExpressionIv = ChildViewFinder.findChildViewById(rootView, id);
            if (openCommentExpressionIv == null) {
                break missingId;
            }

            id = R.id.open_comment_tv;
            TextView openCommentTv = ChildViewFinder.findChildViewById(rootView, id);
            if (openCommentTv == null) {
                break missingId;
            }

            // Last lookup; if only refreshLayout is missing, six lookups succeed before the break
            // and the message ends with id/refreshLayout.
            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ChildViewFinder.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null, so every field of the new
            // holder is set.
            return new BjyPbFragmentCommentBinding(
                    (ConstraintLayout) rootView,
                    commentEmptyIv, commentEmptyTv, commentRecycler, commentRl, openCommentExpressionIv, openCommentTv, refreshLayout
            );
        }
        // getResourceName maps the numeric id to package:type/entry, so an id such as
        // R.id.comment_rl appears by name, not as a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BjyPbFragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbFragmentCommentBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // With attachToRoot true the inflater would return parent rather than the inflated layout,
        // so false is passed and attaching is done by the branch below.
        View root = inflater.inflate(R.layout.bjy_pb_fragment_comment, parent, false);
        if (attachToParent) {
            // Needs parent to be non-null, since a true attachToParent dereferences it.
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
