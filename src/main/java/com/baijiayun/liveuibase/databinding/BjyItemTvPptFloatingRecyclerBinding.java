/*
 * Inflates or wraps the bjy_item_tv_ppt_floating_recycler layout and keeps typed references to its
 * two TextViews under a LinearLayout root. The inflate overloads delegate to bind. bind finds both
 * children by id in order, then either returns a fixed binding or throws with the resource name of
 * the first missing id.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyItemTvPptFloatingRecyclerBinding implements RootViewHolder {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView floatChatContentTv;

    @NonNull
    public final TextView floatChatUserTv;

    /**
     * Reachable only from bind, so both TextViews are known to be non-null.
     */
    private BjyItemTvPptFloatingRecyclerBinding(@NonNull LinearLayout rootView,
                                                @NonNull TextView floatChatContentTv, @NonNull TextView floatChatUserTv) {
        this.rootView = rootView;
        this.floatChatContentTv = floatChatContentTv;
        this.floatChatUserTv = floatChatUserTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyItemTvPptFloatingRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout_* attributes on the XML root get no LayoutParams
        // until the view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyItemTvPptFloatingRecyclerBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams here; attaching is done separately, and it needs a
        // non-null parent or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.bjy_item_tv_ppt_floating_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyItemTvPptFloatingRecyclerBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be reported by its resource name.
        int id;
        // Breaking out skips the return and lands on the throw below, with id left at the lookup
        // that failed.
        missingId: {
            id = R.id.float_chat_content_tv;
            TextView floatChatContentTv = ChildViewFinder.findChildViewById(rootView, id);
            if (floatChatContentTv == null) {
                break missingId;
            }

            id = R.id.float_chat_user_tv;
            TextView floatChatUserTv = ChildViewFinder.findChildViewById(rootView, id);
            if (floatChatUserTv == null) {
                break missingId;
            }

            // Throws ClassCastException if the bound root is not a LinearLayout, even when both
            // children were found.
            return new BjyItemTvPptFloatingRecyclerBinding((LinearLayout) rootView, floatChatContentTv,
                    floatChatUserTv);
        }
        // If float_chat_content_tv is missing, the second id is never tried, so the message names
        // only that first id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
