/*
 * Wraps the views of the bjy_dialog_message_send layout in one object, so callers can reach the
 * edit box, send button, emoji and picture icons, private chat area and quick reply area through
 * final fields instead of repeated lookups. Both inflate overloads end in bind. bind finds every
 * child by id in a fixed order, casts each one to its field type and passes them all to the
 * private constructor. The reference area is not kept as a raw view; it is wrapped by the nested
 * BjyBaseLayoutMessageReferenceBinding. If any lookup returns null, no binding is built and bind
 * throws with the resource name of that id.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.chat.MsgEditText;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyDialogMessageSendBinding implements RootViewHolder {

    /**
     * Kept private and exposed only through getRoot. bind casts the given root to LinearLayout, so
     * a root of any other class fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View dialogDividerLine;

    @NonNull
    public final View dialogIntervalLine;

    @NonNull
    public final AppCompatImageView dialogMessageEmoji;

    @NonNull
    public final TextView dialogMessageSendBtn;

    @NonNull
    public final RelativeLayout dialogMessageSendContainer;

    @NonNull
    public final FrameLayout dialogMessageSendEmoji;

    @NonNull
    public final MsgEditText dialogMessageSendEt;

    @NonNull
    public final AppCompatImageView dialogMessageSendPic;

    @NonNull
    public final TextView dialogPrivateChatBtn;

    @NonNull
    public final FrameLayout dialogPrivateChatUsers;

    @NonNull
    public final LinearLayout dialogQuickReplyContainer;

    @NonNull
    public final HorizontalScrollView dialogQuickReplySclv;

    /**
     * Holds a nested binding built from the view with id layout_reference, so its children are
     * reached through that binding's members rather than through a plain View.
     */
    @NonNull
    public final BjyBaseLayoutMessageReferenceBinding layoutReference;

    /**
     * Private so that instances come only from bind, after every child has been found and checked
     * for null; the constructor stores its arguments as given.
     */
    private BjyDialogMessageSendBinding(@NonNull LinearLayout rootView, @NonNull View dialogDividerLine,
            @NonNull View dialogIntervalLine, @NonNull AppCompatImageView dialogMessageEmoji,
            @NonNull TextView dialogMessageSendBtn, @NonNull RelativeLayout dialogMessageSendContainer,
            @NonNull FrameLayout dialogMessageSendEmoji, @NonNull MsgEditText dialogMessageSendEt,
            @NonNull AppCompatImageView dialogMessageSendPic, @NonNull TextView dialogPrivateChatBtn,
            @NonNull FrameLayout dialogPrivateChatUsers, @NonNull LinearLayout dialogQuickReplyContainer,
            @NonNull HorizontalScrollView dialogQuickReplySclv,
            @NonNull BjyBaseLayoutMessageReferenceBinding layoutReference) {
        this.rootView = rootView;
        this.dialogDividerLine = dialogDividerLine;
        this.dialogIntervalLine = dialogIntervalLine;
        this.dialogMessageEmoji = dialogMessageEmoji;
        this.dialogMessageSendBtn = dialogMessageSendBtn;
        this.dialogMessageSendContainer = dialogMessageSendContainer;
        this.dialogMessageSendEmoji = dialogMessageSendEmoji;
        this.dialogMessageSendEt = dialogMessageSendEt;
        this.dialogMessageSendPic = dialogMessageSendPic;
        this.dialogPrivateChatBtn = dialogPrivateChatBtn;
        this.dialogPrivateChatUsers = dialogPrivateChatUsers;
        this.dialogQuickReplyContainer = dialogQuickReplyContainer;
        this.dialogQuickReplySclv = dialogQuickReplySclv;
        this.layoutReference = layoutReference;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): with no parent, the root gets no layout params from
     * a parent.
     */
    @NonNull
    public static BjyDialogMessageSendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyDialogMessageSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false even when attaching. The parent only supplies the root's layout params, and
        // the value returned is the inflated root that bind needs; attaching inside inflate would
        // return the parent instead.
        View root = inflater.inflate(R.layout.bjy_dialog_message_send, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflation keeps the layout params built from parent; this
            // step needs parent to be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyDialogMessageSendBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup failed and the message can name it.
        int id;
        // Each lookup sets id before searching. A null result breaks out of this block and skips
        // every later lookup as well as the constructor.
        missingId: {
            id = R.id.dialog_divider_line;
            View dialogDividerLine = ChildViewFinder.findChildViewById(rootView, id);
            if (dialogDividerLine == null) {
                break missingId;
            }

            id = R.id.dialog_interval_line;
            View dialogIntervalLine = ChildViewFinder.findChildViewById(rootView, id);
            if (dialogIntervalLine == null) {
                break missingId;
            }

            id = R.id.dialog_message_emoji;
            // If the view under this id is of another class, this cast throws ClassCastException;
            // only a null result counts as missing.
            AppCompatImageView dialogMessageEmoji = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogMessageEmoji == null) {
                break missingId;
            }

            id = R.id.dialog_message_send_btn;
            TextView dialogMessageSendBtn = (TextView) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogMessageSendBtn == null) {
                break missingId;
            }

            id = R.id.dialog_message_send_container;
            RelativeLayout dialogMessageSendContainer = (RelativeLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogMessageSendContainer == null) {
                break missingId;
            }

            id = R.id.dialog_message_send_emoji;
            FrameLayout dialogMessageSendEmoji = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogMessageSendEmoji == null) {
                break missingId;
            }

            id = R.id.dialog_message_send_et;
            MsgEditText dialogMessageSendEt = (MsgEditText) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogMessageSendEt == null) {
                break missingId;
            }

            id = R.id.dialog_message_send_pic;
            AppCompatImageView dialogMessageSendPic = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogMessageSendPic == null) {
                break missingId;
            }

            id = R.id.dialog_private_chat_btn;
            TextView dialogPrivateChatBtn = (TextView) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogPrivateChatBtn == null) {
                break missingId;
            }

            id = R.id.dialog_private_chat_users;
            FrameLayout dialogPrivateChatUsers = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogPrivateChatUsers == null) {
                break missingId;
            }

            id = R.id.dialog_quick_reply_container;
            LinearLayout dialogQuickReplyContainer = (LinearLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogQuickReplyContainer == null) {
                break missingId;
            }

            id = R.id.dialog_quick_reply_sclv;
            HorizontalScrollView dialogQuickReplySclv = (HorizontalScrollView) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogQuickReplySclv == null) {
                break missingId;
            }

            id = R.id.layout_reference;
            // Found as a plain View and then passed to the nested binding's bind, whose result is
            // what gets stored in layoutReference.
            View layoutReference = ChildViewFinder.findChildViewById(rootView, id);
            if (layoutReference == null) {
                break missingId;
            }
            BjyBaseLayoutMessageReferenceBinding binding_layoutReference = BjyBaseLayoutMessageReferenceBinding.bind(layoutReference);

            // Reached only when all thirteen lookups succeeded; the root is cast to LinearLayout
            // here.
            return new BjyDialogMessageSendBinding((LinearLayout) rootView, dialogDividerLine,
                    dialogIntervalLine, dialogMessageEmoji, dialogMessageSendBtn, dialogMessageSendContainer,
                    dialogMessageSendEmoji, dialogMessageSendEt, dialogMessageSendPic, dialogPrivateChatBtn,
                    dialogPrivateChatUsers, dialogQuickReplyContainer, dialogQuickReplySclv,
                    binding_layoutReference);
        }
        // Turns the failing id into its full resource name in the form package:id/entry. For
        // example, if dialog_message_send_btn is absent, the first three lookups succeed, the
        // fourth breaks out with id still set, and the message ends in id/dialog_message_send_btn.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces here as a NullPointerException at bind time, not as a null field
        // later, so every field can be relied on as non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
