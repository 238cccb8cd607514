/*
 * Wraps the bjy_pb_dialog_question_tool layout in a holder with one final field per required child
 * view plus the private root. Callers get an instance through inflate, which inflates the layout
 * and calls bind, or through bind directly on an already-inflated root. bind resolves seven ids in
 * a fixed order and aborts with a NullPointerException on the first absent one. After construction
 * nothing in the holder changes, so the fields can be read freely for the life of the view tree.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * A view Binding holder for the bjy_pb_dialog_question_tool.xml layout file.
 */
public final class BjyPbDialogQuestionToolBinding implements RootViewHolder {

    /**
     * Holds the root view itself; it is never looked up by id, since bind receives it directly.
     */
    @NonNull
    private final LinearLayout rootView;


    @NonNull
    public final TextView dialogBaseTitle;

    @NonNull
    public final RelativeLayout dialogBaseTitleContainer;

    @NonNull
    public final Button dialogBtnSubmit;

    @NonNull
    public final LinearLayout dialogClose;

    @NonNull
    public final TextView dialogQuestionToolCountDown;

    @NonNull
    public final TextView dialogQuestionToolDesc;

    @NonNull
    public final LinearLayout dialogQuestionToolOptions;


    /**
     * Private so that instances come only from bind, which passes the constructor non-null views
     * only.
     */
    private BjyPbDialogQuestionToolBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView dialogBaseTitle,
        @NonNull RelativeLayout dialogBaseTitleContainer,
        @NonNull Button dialogBtnSubmit,
        @NonNull LinearLayout dialogClose,
        @NonNull TextView dialogQuestionToolCountDown,
        @NonNull TextView dialogQuestionToolDesc,
        @NonNull LinearLayout dialogQuestionToolOptions
    ) {
        this.rootView = rootView;
        this.dialogBaseTitle = dialogBaseTitle;
        this.dialogBaseTitleContainer = dialogBaseTitleContainer;
        this.dialogBtnSubmit = dialogBtnSubmit;
        this.dialogClose = dialogClose;
        this.dialogQuestionToolCountDown = dialogQuestionToolCountDown;
        this.dialogQuestionToolDesc = dialogQuestionToolDesc;
        this.dialogQuestionToolOptions = dialogQuestionToolOptions;
    }

    @NonNull
    public static BjyPbDialogQuestionToolBinding bind(@NonNull View rootView) {
        int id;
        // Ids are checked one at a time in the order written, so when several are absent only the
        // first is reported: a root lacking both dialog_btn_submit and dialog_close fails naming
        // dialog_btn_submit, and dialog_close is never looked up.
        missingId:
        {
            id = R.id.dialog_base_title;
            TextView dialogBaseTitle = ChildViewFinder.findChildViewById(rootView, id);
            if (dialogBaseTitle == null) {
                break missingId;
            }

            id = R.id.dialog_base_title_container;
            RelativeLayout dialogBaseTitleContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (dialogBaseTitleContainer == null) {
                break missingId;
            }

            id = R.id.dialog_btn_submit;
            Button dialogBtnSubmit = ChildViewFinder.findChildViewById(rootView, id);
            if (dialogBtnSubmit == null) {
                break missingId;
            }

            id = R.id.dialog_close;
            LinearLayout dialogClose = ChildViewFinder.findChildViewById(rootView, id);
            if (dialogClose == null) {
                break missingId;
            }

            id = R.id.dialog_question_tool_countDown;
            TextView dialogQuestionToolCountDown = ChildViewFinder.findChildViewById(rootView, id);
            if (dialogQuestionToolCountDown == null) {
                break missingId;
            }

            id = R.id.dialog_question_tool_desc;
            TextView dialogQuestionToolDesc = ChildViewFinder.findChildViewById(rootView, id);
            if (dialogQuestionToolDesc == null) {
                break missingId;
            }

            id = R.id.dialog_question_tool_options;
            LinearLayout dialogQuestionToolOptions = ChildViewFinder.findChildViewById(rootView, id);
            if (dialogQuestionToolOptions == null) {
                break missingId;
            }

            return new BjyPbDialogQuestionToolBinding(
                    (LinearLayout) rootView,
                    dialogBaseTitle, dialogBaseTitleContainer, dialogBtnSubmit, dialogClose, dialogQuestionToolCountDown, dialogQuestionToolDesc, dialogQuestionToolOptions
            );
        }
        // Reached only through a break, so id here is always one of the seven ids above;
        // getResourceName gives its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BjyPbDialogQuestionToolBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // layout_ attributes are ignored and the view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbDialogQuestionToolBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.bjy_pb_dialog_question_tool, parent, false);
        // A true attachToParent needs a non-null parent, as it is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
