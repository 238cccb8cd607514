/*
 * Gives code typed handles to the views of the bjy_pb_dialog_question_show layout, whose root must
 * be a LinearLayout. Both inflate overloads create the view tree and hand its root to bind. bind
 * looks up six child views by id and either returns a holder with all of them or throws naming the
 * first id it could not find. The holder's fields are final and set once by the private
 * constructor, so a holder is only ever produced with every view present.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * A view Binding holder for the bjy_pb_dialog_question_show.xml layout file.
 */
public final class BjyPbDialogQuestionShowBinding implements RootViewHolder {

    @NonNull
    private final LinearLayout rootView;


    @NonNull
    public final TextView dialogBaseTitle;

    @NonNull
    public final RelativeLayout dialogBaseTitleContainer;

    @NonNull
    public final LinearLayout dialogClose;

    @NonNull
    public final LinearLayout llShowContainer;

    @NonNull
    public final TextView tvNoAnswer;

    @NonNull
    public final TextView tvStandardAnswer;


    private BjyPbDialogQuestionShowBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView dialogBaseTitle,
        @NonNull RelativeLayout dialogBaseTitleContainer,
        @NonNull LinearLayout dialogClose,
        @NonNull LinearLayout llShowContainer,
        @NonNull TextView tvNoAnswer,
        @NonNull TextView tvStandardAnswer
    ) {
        this.rootView = rootView;
        this.dialogBaseTitle = dialogBaseTitle;
        this.dialogBaseTitleContainer = dialogBaseTitleContainer;
        this.dialogClose = dialogClose;
        this.llShowContainer = llShowContainer;
        this.tvNoAnswer = tvNoAnswer;
        this.tvStandardAnswer = tvStandardAnswer;
    }

    @NonNull
    public static BjyPbDialogQuestionShowBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup just failed, which the error message then names.
        int id;
        // Each step assigns id before looking it up and breaks out of this block on null; the
        // success path returns from inside, so code after the block runs only after a break.
        // Example: if dialog_close is absent, the first two lookups succeed, the third returns
        // null and id stays R.id.dialog_close.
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

            id = R.id.dialog_close;
            LinearLayout dialogClose = ChildViewFinder.findChildViewById(rootView, id);
            if (dialogClose == null) {
                break missingId;
            }

            id = R.id.ll_show_container;
            LinearLayout llShowContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (llShowContainer == null) {
                break missingId;
            }

            id = R.id.tv_no_answer;
            TextView tvNoAnswer = ChildViewFinder.findChildViewById(rootView, id);
            if (tvNoAnswer == null) {
                break missingId;
            }

            id = R.id.tv_standard_answer;
            TextView tvStandardAnswer = ChildViewFinder.findChildViewById(rootView, id);
            if (tvStandardAnswer == null) {
                break missingId;
            }

            // The root passed to bind must be a LinearLayout, or this cast throws.
            return new BjyPbDialogQuestionShowBinding(
                    (LinearLayout) rootView,
                    dialogBaseTitle, dialogBaseTitleContainer, dialogClose, llShowContainer, tvNoAnswer, tvStandardAnswer
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BjyPbDialogQuestionShowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbDialogQuestionShowBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is always false here because with true the inflater would return parent
        // instead of the inflated root, and bind would search the wrong view.
        View root = inflater.inflate(R.layout.bjy_pb_dialog_question_show, parent, false);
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
