/*
 * Wraps the bjy_item_chat_image layout, one image plus three TextViews under a LinearLayout root.
 * Both inflate overloads hand the new tree to bind, which finds the four children in order. bind
 * then constructs the binding, or throws with the resource name of the first child it cannot find.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyItemChatImageBinding implements RootViewHolder {
    @NonNull
    private final LinearLayout rootView;

    /**
     * itemChatImage is an AppCompatImageView, while the exclamation, mask and name children are
     * all TextViews.
     */
    @NonNull
    public final AppCompatImageView itemChatImage;

    @NonNull
    public final TextView itemChatImageExclamation;

    @NonNull
    public final TextView itemChatImageMask;

    @NonNull
    public final TextView itemChatImageName;

    private BjyItemChatImageBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView itemChatImage,
            @NonNull TextView itemChatImageExclamation, @NonNull TextView itemChatImageMask,
            @NonNull TextView itemChatImageName) {
        this.rootView = rootView;
        this.itemChatImage = itemChatImage;
        this.itemChatImageExclamation = itemChatImageExclamation;
        this.itemChatImageMask = itemChatImageMask;
        this.itemChatImageName = itemChatImageName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyItemChatImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyItemChatImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return this layout's root rather than parent; parent
        // only lends layout params, and the attach follows explicitly.
        View root = inflater.inflate(R.layout.bjy_item_chat_image, parent, false);
        // When true, parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyItemChatImageBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by its ID.
        int id;
        // If the image is found but item_chat_image_exclamation is not, the break leaves id set to
        // the exclamation ID, and the mask and name lookups never run.
        missingId: {
            id = R.id.item_chat_image;
            AppCompatImageView itemChatImage = ChildViewFinder.findChildViewById(rootView, id);
            if (itemChatImage == null) {
                break missingId;
            }

            id = R.id.item_chat_image_exclamation;
            TextView itemChatImageExclamation = ChildViewFinder.findChildViewById(rootView, id);
            if (itemChatImageExclamation == null) {
                break missingId;
            }

            id = R.id.item_chat_image_mask;
            TextView itemChatImageMask = ChildViewFinder.findChildViewById(rootView, id);
            if (itemChatImageMask == null) {
                break missingId;
            }

            id = R.id.item_chat_image_name;
            TextView itemChatImageName = ChildViewFinder.findChildViewById(rootView, id);
            if (itemChatImageName == null) {
                break missingId;
            }

            // Requires the root to be a LinearLayout; any other type fails this cast.
            return new BjyItemChatImageBinding((LinearLayout) rootView, itemChatImage,
                    itemChatImageExclamation, itemChatImageMask, itemChatImageName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
