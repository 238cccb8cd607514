/*
 * Wraps the bjy_dialog_simple_text layout: a RelativeLayout root holding an OK Button and two
 * TextViews, one for the title and one for the info. bind looks up the button, then the info text,
 * then the title, and builds the binding only when all three exist; the first one missing is named
 * in a NullPointerException. The inflate overloads inflate the layout and hand its root to bind.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyDialogSimpleTextBinding implements RootViewHolder {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as Button, so the view found under btn_dialog_ok must be a Button or the cast in bind
     * fails with ClassCastException.
     */
    @NonNull
    public final Button btnDialogOk;

    @NonNull
    public final TextView tvDialogInfo;

    @NonNull
    public final TextView tvDialogTitle;

    private BjyDialogSimpleTextBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDialogOk,
            @NonNull TextView tvDialogInfo, @NonNull TextView tvDialogTitle) {
        this.rootView = rootView;
        this.btnDialogOk = btnDialogOk;
        this.tvDialogInfo = tvDialogInfo;
        this.tvDialogTitle = tvDialogTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyDialogSimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyDialogSimpleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches, which keeps the return value as the inflated root that bind
        // requires; attaching happens only in the next step.
        View root = inflater.inflate(R.layout.bjy_dialog_simple_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyDialogSimpleTextBinding bind(@NonNull View rootView) {
        int id;
        // The order of lookups decides which id is reported. If both tv_dialog_info and
        // tv_dialog_title are absent, the break happens at tv_dialog_info and only that name
        // appears.
        missingId: {
            id = R.id.btn_dialog_ok;
            Button btnDialogOk = (Button) ChildViewFinder.findChildViewById(rootView, id);
            if (btnDialogOk == null) {
                break missingId;
            }

            id = R.id.tv_dialog_info;
            TextView tvDialogInfo = (TextView) ChildViewFinder.findChildViewById(rootView, id);
            if (tvDialogInfo == null) {
                break missingId;
            }

            id = R.id.tv_dialog_title;
            TextView tvDialogTitle = (TextView) ChildViewFinder.findChildViewById(rootView, id);
            if (tvDialogTitle == null) {
                break missingId;
            }

            // Casts the root, so a layout whose root is not a RelativeLayout fails here even after
            // every child was found.
            return new BjyDialogSimpleTextBinding((RelativeLayout) rootView, btnDialogOk, tvDialogInfo,
                    tvDialogTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
