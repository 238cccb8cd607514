/*
 * Inflates or wraps the bjy_layout_lottery_content_edit layout and exposes three EditTexts, a
 * ScrollView and four TextViews under a ConstraintLayout root. Both inflate overloads end in bind,
 * which resolves the eight ids one after another in a fixed order. It returns an immutable binding
 * only when every lookup is non-null. Otherwise it throws, with the resource name of the first id
 * that failed.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyLayoutLotteryContentEditBinding implements RootViewHolder {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like every public field here, this is final and non-null once bind returns.
     */
    @NonNull
    public final EditText etAddress;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final EditText etUserName;

    @NonNull
    public final ScrollView scrollContainer;

    @NonNull
    public final TextView tvLotteryTip;

    @NonNull
    public final TextView tvPhoneWarn;

    @NonNull
    public final TextView tvUserNameWarn;

    @NonNull
    public final TextView tvWinList;

    /**
     * Private, so every instance has passed all eight lookups in bind.
     */
    private BjyLayoutLotteryContentEditBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText etAddress, @NonNull EditText etPhone, @NonNull EditText etUserName,
            @NonNull ScrollView scrollContainer, @NonNull TextView tvLotteryTip,
            @NonNull TextView tvPhoneWarn, @NonNull TextView tvUserNameWarn, @NonNull TextView tvWinList) {
        this.rootView = rootView;
        this.etAddress = etAddress;
        this.etPhone = etPhone;
        this.etUserName = etUserName;
        this.scrollContainer = scrollContainer;
        this.tvLotteryTip = tvLotteryTip;
        this.tvPhoneWarn = tvPhoneWarn;
        this.tvUserNameWarn = tvUserNameWarn;
        this.tvWinList = tvWinList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyLayoutLotteryContentEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Because no parent is given, the root's XML layout_* attributes yield no LayoutParams at
        // inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyLayoutLotteryContentEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent, when supplied, only provides LayoutParams; attaching happens by addView
        // afterwards, and requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.bjy_layout_lottery_content_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyLayoutLotteryContentEditBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be reported by its resource name.
        int id;
        // The first null lookup breaks out, skipping every later lookup and the return; the throw
        // after the block then uses the id left set.
        missingId: {
            id = R.id.etAddress;
            EditText etAddress = ChildViewFinder.findChildViewById(rootView, id);
            if (etAddress == null) {
                break missingId;
            }

            id = R.id.etPhone;
            EditText etPhone = ChildViewFinder.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }

            id = R.id.etUserName;
            EditText etUserName = ChildViewFinder.findChildViewById(rootView, id);
            if (etUserName == null) {
                break missingId;
            }

            id = R.id.scrollContainer;
            ScrollView scrollContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = R.id.tvLotteryTip;
            TextView tvLotteryTip = ChildViewFinder.findChildViewById(rootView, id);
            if (tvLotteryTip == null) {
                break missingId;
            }

            id = R.id.tvPhoneWarn;
            TextView tvPhoneWarn = ChildViewFinder.findChildViewById(rootView, id);
            if (tvPhoneWarn == null) {
                break missingId;
            }

            id = R.id.tvUserNameWarn;
            TextView tvUserNameWarn = ChildViewFinder.findChildViewById(rootView, id);
            if (tvUserNameWarn == null) {
                break missingId;
            }

            id = R.id.tvWinList;
            TextView tvWinList = ChildViewFinder.findChildViewById(rootView, id);
            if (tvWinList == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root, otherwise ClassCastException is thrown
            // here, after all eight lookups succeed.
            return new BjyLayoutLotteryContentEditBinding((ConstraintLayout) rootView, etAddress, etPhone, etUserName,
                    scrollContainer, tvLotteryTip, tvPhoneWarn, tvUserNameWarn,
                    tvWinList);
        }
        // Example: if etAddress through scrollContainer resolve but tvLotteryTip does not, id
        // holds tvLotteryTip. The message names that id, and the last three lookups are never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
