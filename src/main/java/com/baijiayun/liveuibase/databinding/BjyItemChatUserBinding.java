/*
 * Binds the bjy_item_chat_user layout, a RelativeLayout root holding an avatar, a name and two tag
 * TextViews. bind resolves the four children by ID in order. Once all are present, it reuses the
 * root itself as itemPrivateChatUser, so that field and getRoot return the same object. A missing
 * child stops the lookups and is reported by resource name in a NullPointerException.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.livebase.widgets.view.RoundImageView;
import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyItemChatUserBinding implements RootViewHolder {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView itemChatUserAssistTag;

    @NonNull
    public final RoundImageView itemChatUserAvatar;

    @NonNull
    public final TextView itemChatUserName;

    @NonNull
    public final TextView itemChatUserTeacherTag;

    /**
     * Always the same object as rootView, so changes made through either reference affect the one
     * view.
     */
    @NonNull
    public final RelativeLayout itemPrivateChatUser;

    private BjyItemChatUserBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView itemChatUserAssistTag, @NonNull RoundImageView itemChatUserAvatar,
            @NonNull TextView itemChatUserName, @NonNull TextView itemChatUserTeacherTag,
            @NonNull RelativeLayout itemPrivateChatUser) {
        this.rootView = rootView;
        this.itemChatUserAssistTag = itemChatUserAssistTag;
        this.itemChatUserAvatar = itemChatUserAvatar;
        this.itemChatUserName = itemChatUserName;
        this.itemChatUserTeacherTag = itemChatUserTeacherTag;
        this.itemPrivateChatUser = itemPrivateChatUser;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyItemChatUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyItemChatUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root as the return value; parent, if supplied, only provides
        // layout params, and attaching happens below and requires a non-null parent.
        View root = inflater.inflate(R.layout.bjy_item_chat_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyItemChatUserBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by its ID.
        int id;
        // If the assist tag is present but the avatar is missing, id holds
        // R.id.item_chat_user_avatar when the break fires, and the name and teacher-tag lookups
        // are skipped.
        missingId: {
            id = R.id.item_chat_user_assist_tag;
            TextView itemChatUserAssistTag = ChildViewFinder.findChildViewById(rootView, id);
            if (itemChatUserAssistTag == null) {
                break missingId;
            }

            id = R.id.item_chat_user_avatar;
            RoundImageView itemChatUserAvatar = ChildViewFinder.findChildViewById(rootView, id);
            if (itemChatUserAvatar == null) {
                break missingId;
            }

            id = R.id.item_chat_user_name;
            TextView itemChatUserName = ChildViewFinder.findChildViewById(rootView, id);
            if (itemChatUserName == null) {
                break missingId;
            }

            id = R.id.item_chat_user_teacher_tag;
            TextView itemChatUserTeacherTag = ChildViewFinder.findChildViewById(rootView, id);
            if (itemChatUserTeacherTag == null) {
                break missingId;
            }

            // The root layout itself is the private-chat user item.
            RelativeLayout itemPrivateChatUser = (RelativeLayout) rootView;

            // The first and last arguments come from the same cast of rootView, which must
            // therefore be a RelativeLayout.
            return new BjyItemChatUserBinding((RelativeLayout) rootView, itemChatUserAssistTag,
                    itemChatUserAvatar, itemChatUserName, itemChatUserTeacherTag, itemPrivateChatUser);
        }
        // getResourceName turns the saved integer id into its package:id/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
