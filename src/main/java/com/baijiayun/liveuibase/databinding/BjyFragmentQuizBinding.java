/*
 * Binds the bjy_fragment_quiz layout, whose LinearLayout root holds two required views, a progress
 * bar and a BJWebViewImpl. It also holds a divider, a close icon and a title, any of which may be
 * absent. bind checks the required pair and simply records whatever it finds for the other three.
 * A successful binding can therefore still hold nulls in those fields.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyFragmentQuizBinding implements RootViewHolder {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar pbWebViewQuiz;

    /**
     * May be null when the inflated layout lacks quiz_divider_view; the same holds for quizIcClose
     * and quizTvTitle, so callers must null-check all three before use.
     */
    @Nullable
    public final View quizDividerView;

    @Nullable
    public final AppCompatImageView quizIcClose;

    @Nullable
    public final TextView quizTvTitle;

    @NonNull
    public final BJWebViewImpl wvQuizMain;

    private BjyFragmentQuizBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar pbWebViewQuiz, @Nullable View quizDividerView,
            @Nullable AppCompatImageView quizIcClose, @Nullable TextView quizTvTitle,
            @NonNull BJWebViewImpl wvQuizMain) {
        this.rootView = rootView;
        this.pbWebViewQuiz = pbWebViewQuiz;
        this.quizDividerView = quizDividerView;
        this.quizIcClose = quizIcClose;
        this.quizTvTitle = quizTvTitle;
        this.wvQuizMain = wvQuizMain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyFragmentQuizBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyFragmentQuizBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so that root stays the inflated layout root; attaching is done below and
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.bjy_fragment_quiz, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyFragmentQuizBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by its ID.
        int id;
        missingId: {
            id = R.id.pb_web_view_quiz;
            ProgressBar pbWebViewQuiz = ChildViewFinder.findChildViewById(rootView, id);
            if (pbWebViewQuiz == null) {
                break missingId;
            }

            // The optional lookups pass the ID constant directly and leave id alone, so id still
            // names pb_web_view_quiz here and a null result never triggers the throw.
            View quizDividerView = ChildViewFinder.findChildViewById(rootView, R.id.quiz_divider_view);

            AppCompatImageView quizIcClose = ChildViewFinder.findChildViewById(rootView, R.id.quiz_ic_close);

            TextView quizTvTitle = ChildViewFinder.findChildViewById(rootView, R.id.quiz_tv_title);

            // The web view is checked last; if it is absent, the error names wv_quiz_main even
            // when the optional views are also missing.
            id = R.id.wv_quiz_main;
            BJWebViewImpl wvQuizMain = ChildViewFinder.findChildViewById(rootView, id);
            if (wvQuizMain == null) {
                break missingId;
            }

            return new BjyFragmentQuizBinding((LinearLayout) rootView, pbWebViewQuiz, quizDividerView,
                    quizIcClose, quizTvTitle, wvQuizMain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
