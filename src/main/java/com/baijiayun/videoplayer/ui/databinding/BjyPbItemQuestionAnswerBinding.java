/*
 * Binds the question-and-answer item layout. Its LinearLayout root holds content, name, symbol and
 * time text views plus a nested LinearLayout for replies. Callers inflate it, optionally under a
 * parent, and get back a binding whose five public fields are already resolved. bind visits the
 * ids in the order content, name, reply, symbol, time and stops at the first missing one, so the
 * error reports only that view even when several are missing.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbItemQuestionAnswerBinding implements RootViewHolder {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView fragmentQuestionAnswerContent;

    @NonNull
    public final TextView fragmentQuestionAnswerName;

    /**
     * The only child typed as a layout rather than a text view, so it can hold further child
     * views.
     */
    @NonNull
    public final LinearLayout fragmentQuestionAnswerReply;

    @NonNull
    public final TextView fragmentQuestionAnswerSymbol;

    @NonNull
    public final TextView fragmentQuestionAnswerTime;

    /**
     * Private, so only bind creates instances, and it does so after every lookup has returned
     * non-null.
     */
    private BjyPbItemQuestionAnswerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView fragmentQuestionAnswerContent, @NonNull TextView fragmentQuestionAnswerName,
            @NonNull LinearLayout fragmentQuestionAnswerReply, @NonNull TextView fragmentQuestionAnswerSymbol,
            @NonNull TextView fragmentQuestionAnswerTime) {
        this.rootView = rootView;
        this.fragmentQuestionAnswerContent = fragmentQuestionAnswerContent;
        this.fragmentQuestionAnswerName = fragmentQuestionAnswerName;
        this.fragmentQuestionAnswerReply = fragmentQuestionAnswerReply;
        this.fragmentQuestionAnswerSymbol = fragmentQuestionAnswerSymbol;
        this.fragmentQuestionAnswerTime = fragmentQuestionAnswerTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbItemQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false: the root comes back detached, with no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbItemQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view the item root; attaching separately below means bind never
        // sees the parent.
        View root = inflater.inflate(R.layout.bjy_pb_item_question_answer, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbItemQuestionAnswerBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.fragment_question_answer_content;
            TextView fragmentQuestionAnswerContent = ChildViewFinder.findChildViewById(rootView, id);
            if (fragmentQuestionAnswerContent == null) {
                break missingId;
            }

            id = R.id.fragment_question_answer_name;
            TextView fragmentQuestionAnswerName = ChildViewFinder.findChildViewById(rootView, id);
            if (fragmentQuestionAnswerName == null) {
                break missingId;
            }

            id = R.id.fragment_question_answer_reply;
            LinearLayout fragmentQuestionAnswerReply = ChildViewFinder.findChildViewById(rootView, id);
            if (fragmentQuestionAnswerReply == null) {
                break missingId;
            }

            id = R.id.fragment_question_answer_symbol;
            TextView fragmentQuestionAnswerSymbol = ChildViewFinder.findChildViewById(rootView, id);
            if (fragmentQuestionAnswerSymbol == null) {
                break missingId;
            }

            id = R.id.fragment_question_answer_time;
            TextView fragmentQuestionAnswerTime = ChildViewFinder.findChildViewById(rootView, id);
            if (fragmentQuestionAnswerTime == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the tree is not a LinearLayout.
            return new BjyPbItemQuestionAnswerBinding((LinearLayout) rootView, fragmentQuestionAnswerContent,
                    fragmentQuestionAnswerName, fragmentQuestionAnswerReply, fragmentQuestionAnswerSymbol,
                    fragmentQuestionAnswerTime);
        }
        // Example: with content and name present but reply missing, the block exits after the
        // third lookup, and this resolves the reply id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
