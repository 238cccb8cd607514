/*
 * Binds the bjy_pb_dialog_video_quiz_options layout, which has a ConstraintLayout root, to four
 * typed view fields. bind looks up each child by id and throws on the first one missing; the
 * inflate overloads create the layout and pass its root to bind.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * A view Binding holder for the bjy_pb_dialog_video_quiz_options.xml layout file.
 */
public final class BjyPbDialogVideoQuizOptionsBinding implements RootViewHolder {

    @NonNull
    private final ConstraintLayout rootView;


    @NonNull
    public final TextView alphabeticOptions;

    /**
     * Typed as ConstraintLayout's ImageFilterView rather than a plain ImageView, so its extra API
     * is usable without a cast.
     */
    @NonNull
    public final ImageFilterView alphabeticOptionsBackground;

    @NonNull
    public final ImageView itemSelectedIv;

    @NonNull
    public final TextView optionsContent;


    private BjyPbDialogVideoQuizOptionsBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView alphabeticOptions,
        @NonNull ImageFilterView alphabeticOptionsBackground,
        @NonNull ImageView itemSelectedIv,
        @NonNull TextView optionsContent
    ) {
        this.rootView = rootView;
        this.alphabeticOptions = alphabeticOptions;
        this.alphabeticOptionsBackground = alphabeticOptionsBackground;
        this.itemSelectedIv = itemSelectedIv;
        this.optionsContent = optionsContent;
    }

    @NonNull
    public static BjyPbDialogVideoQuizOptionsBinding bind(@NonNull View rootView) {
        // Holds the id last tried; after a failed lookup it is still that id when the block is
        // left.
        int id;
        missingId:
        {
            id = R.id.alphabetic_options;
            TextView alphabeticOptions = ChildViewFinder.findChildViewById(rootView, id);
            if (alphabeticOptions == null) {
                break missingId;
            }

            id = R.id.alphabetic_options_background;
            ImageFilterView alphabeticOptionsBackground = ChildViewFinder.findChildViewById(rootView, id);
            if (alphabeticOptionsBackground == null) {
                break missingId;
            }

            // Example of the failure path: a root lacking item_selected_iv passes the first two
            // lookups, breaks here, and the exception names item_selected_iv.
            id = R.id.item_selected_iv;
            ImageView itemSelectedIv = ChildViewFinder.findChildViewById(rootView, id);
            if (itemSelectedIv == null) {
                break missingId;
            }

            id = R.id.options_content;
            TextView optionsContent = ChildViewFinder.findChildViewById(rootView, id);
            if (optionsContent == null) {
                break missingId;
            }

            // Needs the bound root to be a ConstraintLayout; another root type fails with
            // ClassCastException.
            return new BjyPbDialogVideoQuizOptionsBinding(
                    (ConstraintLayout) rootView,
                    alphabeticOptions, alphabeticOptionsBackground, itemSelectedIv, optionsContent
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BjyPbDialogVideoQuizOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes have no parent to be
        // interpreted against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbDialogVideoQuizOptionsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater always gets false for attachToRoot so it returns the layout's own root,
        // which bind needs; attaching, if asked, happens afterwards with addView.
        View root = inflater.inflate(R.layout.bjy_pb_dialog_video_quiz_options, parent, false);
        if (attachToParent) {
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
