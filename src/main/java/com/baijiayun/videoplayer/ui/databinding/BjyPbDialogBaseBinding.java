/*
 * Binds the base dialog layout, a LinearLayout root with a title container, a title text, an edit
 * text view and a content frame. inflate builds the tree from bjy_pb_dialog_base and passes it to
 * bind. bind checks the four ids in a fixed order: content, edit, title, then title container. It
 * returns a binding only when all are present and otherwise throws naming the first missing one.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbDialogBaseBinding implements RootViewHolder {

    @NonNull
    private final LinearLayout rootView;

    /**
     * 内容布局
     */
    @NonNull
    public final FrameLayout dialogBaseContent;

    /**
     * Resolved from dialog_base_edit and typed as TextView, so bind fails with ClassCastException
     * if that id holds another view type.
     */
    @NonNull
    public final TextView dialogBaseEdit;

    /**
     * Resolved from dialog_base_title; set independently of the title container, which is looked
     * up last.
     */
    @NonNull
    public final TextView dialogBaseTitle;

    /**
     * 弹窗头部标题布局
     */
    @NonNull
    public final RelativeLayout dialogBaseTitleContainer;

    private BjyPbDialogBaseBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout dialogBaseContent,
            @NonNull TextView dialogBaseEdit,
            @NonNull TextView dialogBaseTitle,
            @NonNull RelativeLayout dialogBaseTitleContainer) {
        this.rootView = rootView;
        this.dialogBaseContent = dialogBaseContent;
        this.dialogBaseEdit = dialogBaseEdit;
        this.dialogBaseTitle = dialogBaseTitle;
        this.dialogBaseTitleContainer = dialogBaseTitleContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbDialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbDialogBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.bjy_pb_dialog_base, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly after inflating without attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbDialogBaseBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: any break jumps past the return to the error path, so no binding is
        // built with a null field.
        missingId: {
            // The content frame is checked first, so when several ids are missing it is the one
            // reported.
            id = R.id.dialog_base_content;
            FrameLayout dialogBaseContent = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogBaseContent == null) {
                break missingId;
            }

            id = R.id.dialog_base_edit;
            TextView dialogBaseEdit = (TextView) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogBaseEdit == null) {
                break missingId;
            }

            id = R.id.dialog_base_title;
            TextView dialogBaseTitle = (TextView) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogBaseTitle == null) {
                break missingId;
            }

            id = R.id.dialog_base_title_container;
            RelativeLayout dialogBaseTitleContainer = (RelativeLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogBaseTitleContainer == null) {
                break missingId;
            }

            // The root must be a LinearLayout; this cast runs only after all four lookups succeed.
            return new BjyPbDialogBaseBinding((LinearLayout) rootView, dialogBaseContent, dialogBaseEdit, dialogBaseTitle,
                    dialogBaseTitleContainer);
        }
        // For example, if only dialog_base_title_container is missing, the first three lookups
        // pass and the message names that last id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
