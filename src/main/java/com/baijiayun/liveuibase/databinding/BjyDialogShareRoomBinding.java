/*
 * Wraps the bjy_dialog_share_room layout, whose root is a LinearLayout and whose only required
 * child is the RecyclerView with id lp_dialog_share_recycler. Both inflate overloads go through
 * bind, which returns a binding only if that child is found and otherwise throws naming its id.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyDialogShareRoomBinding implements RootViewHolder {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView lpDialogShareRecycler;

    private BjyDialogShareRoomBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView lpDialogShareRecycler) {
        this.rootView = rootView;
        this.lpDialogShareRecycler = lpDialogShareRecycler;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyDialogShareRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyDialogShareRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the result is the layout's own root. parent, if given,
        // shapes its layout params, and addView below attaches the root when requested.
        View root = inflater.inflate(R.layout.bjy_dialog_share_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyDialogShareRoomBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break here always means the recycler was missing.
        missingId: {
            id = R.id.lp_dialog_share_recycler;
            RecyclerView lpDialogShareRecycler = (RecyclerView) ChildViewFinder.findChildViewById(rootView, id);
            if (lpDialogShareRecycler == null) {
                break missingId;
            }

            return new BjyDialogShareRoomBinding((LinearLayout) rootView, lpDialogShareRecycler);
        }
        // getResourceName gives the full package:id/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
