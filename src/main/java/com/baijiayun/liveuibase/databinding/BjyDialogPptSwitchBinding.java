/*
 * Wraps the views of the bjy_dialog_ppt_switch layout: two RecyclerViews, a board-add icon, a
 * switch icon, several LinearLayout rows, a tips row and an OK text. The inflate overloads produce
 * the root view and hand it to bind. bind finds each child by id in field order and throws with
 * the resource name of the missing id if a lookup returns null. One field, rlPptSwitch, is not
 * looked up at all; it is the root itself.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyDialogPptSwitchBinding implements RootViewHolder {

    /**
     * Returned by getRoot and also stored as rlPptSwitch, so both give the same object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView dialogSwitchPpt;

    @NonNull
    public final RecyclerView dialogSwitchPptRv;

    @NonNull
    public final ImageView ivBoardAdd;

    @NonNull
    public final ImageView ivPptSwitch;

    @NonNull
    public final LinearLayout llAddPage;

    @NonNull
    public final LinearLayout llPpt;

    @NonNull
    public final LinearLayout llPptOk;

    /**
     * Set from the root cast to RelativeLayout rather than from a lookup, so it can never be the
     * cause of a missing-id failure.
     */
    @NonNull
    public final RelativeLayout rlPptSwitch;

    @NonNull
    public final LinearLayout stuTipsLl;

    @NonNull
    public final TextView tvPptOk;

    private BjyDialogPptSwitchBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView dialogSwitchPpt,
            @NonNull RecyclerView dialogSwitchPptRv, @NonNull ImageView ivBoardAdd, @NonNull ImageView ivPptSwitch,
            @NonNull LinearLayout llAddPage, @NonNull LinearLayout llPpt, @NonNull LinearLayout llPptOk,
            @NonNull RelativeLayout rlPptSwitch, @NonNull LinearLayout stuTipsLl, @NonNull TextView tvPptOk) {
        this.rootView = rootView;
        this.dialogSwitchPpt = dialogSwitchPpt;
        this.dialogSwitchPptRv = dialogSwitchPptRv;
        this.ivBoardAdd = ivBoardAdd;
        this.ivPptSwitch = ivPptSwitch;
        this.llAddPage = llAddPage;
        this.llPpt = llPpt;
        this.llPptOk = llPptOk;
        this.rlPptSwitch = rlPptSwitch;
        this.stuTipsLl = stuTipsLl;
        this.tvPptOk = tvPptOk;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyDialogPptSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyDialogPptSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false so the returned view is the inflated root, not parent. parent only supplies
        // layout params; attaching is done below only when asked, which needs parent to be
        // non-null.
        View root = inflater.inflate(R.layout.bjy_dialog_ppt_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyDialogPptSwitchBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out and skips the rest of the block, leaving id at the failing id.
        // Only the first missing view in this order is reported, even if later ones are missing
        // too.
        missingId: {
            id = R.id.dialog_switch_ppt;
            RecyclerView dialogSwitchPpt = (RecyclerView) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogSwitchPpt == null) {
                break missingId;
            }

            id = R.id.dialog_switch_ppt_rv;
            RecyclerView dialogSwitchPptRv = (RecyclerView) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogSwitchPptRv == null) {
                break missingId;
            }

            id = R.id.iv_board_add;
            ImageView ivBoardAdd = (ImageView) ChildViewFinder.findChildViewById(rootView, id);
            if (ivBoardAdd == null) {
                break missingId;
            }

            id = R.id.iv_ppt_switch;
            ImageView ivPptSwitch = (ImageView) ChildViewFinder.findChildViewById(rootView, id);
            if (ivPptSwitch == null) {
                break missingId;
            }

            id = R.id.ll_add_page;
            LinearLayout llAddPage = (LinearLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (llAddPage == null) {
                break missingId;
            }

            id = R.id.ll_ppt;
            LinearLayout llPpt = (LinearLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (llPpt == null) {
                break missingId;
            }

            id = R.id.ll_ppt_ok;
            LinearLayout llPptOk = (LinearLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (llPptOk == null) {
                break missingId;
            }

            // No lookup and no null check here: the root is cast directly. If the root is not a
            // RelativeLayout, this throws ClassCastException before the remaining lookups run.
            RelativeLayout rlPptSwitch = (RelativeLayout) rootView;

            id = R.id.stu_tips_ll;
            LinearLayout stuTipsLl = (LinearLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (stuTipsLl == null) {
                break missingId;
            }

            id = R.id.tv_ppt_ok;
            TextView tvPptOk = (TextView) ChildViewFinder.findChildViewById(rootView, id);
            if (tvPptOk == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed. The root is cast again and passed both
            // as rootView and, through rlPptSwitch, as a child field.
            return new BjyDialogPptSwitchBinding((RelativeLayout) rootView, dialogSwitchPpt, dialogSwitchPptRv,
                    ivBoardAdd, ivPptSwitch, llAddPage, llPpt, llPptOk, rlPptSwitch, stuTipsLl, tvPptOk);
        }
        // If the stu_tips_ll row is absent and every view before it was found, the message ends in
        // id/stu_tips_ll.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
