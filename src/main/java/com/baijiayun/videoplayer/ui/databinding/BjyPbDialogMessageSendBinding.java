/*
 * Binds the message-send dialog layout, a LinearLayout root holding an emoji icon, an emoji frame,
 * an input field and a send text view. inflate builds the tree from bjy_pb_dialog_message_send and
 * passes it to bind. bind resolves the four ids in order and returns a binding only when all
 * exist. Otherwise it throws with the resource name of the first one missing.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbDialogMessageSendBinding implements RootViewHolder {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as AppCompatImageView, so the view under chat_ic_emoji must be that class or a
     * subclass, or the cast in bind fails.
     */
    @NonNull
    public final AppCompatImageView chatIcEmoji;

    @NonNull
    public final FrameLayout dialogMessageSendEmoji;

    /**
     * Resolved from the id etMsgSend; the cast requires an EditText under it.
     */
    @NonNull
    public final EditText etMsgSend;

    @NonNull
    public final TextView tvSend;

    private BjyPbDialogMessageSendBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView chatIcEmoji,
            @NonNull FrameLayout dialogMessageSendEmoji,
            @NonNull EditText etMsgSend,
            @NonNull TextView tvSend) {
        this.rootView = rootView;
        this.chatIcEmoji = chatIcEmoji;
        this.dialogMessageSendEmoji = dialogMessageSendEmoji;
        this.etMsgSend = etMsgSend;
        this.tvSend = tvSend;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbDialogMessageSendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbDialogMessageSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the tree can be bound first; a true attachToParent needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.bjy_pb_dialog_message_send, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbDialogMessageSendBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup so that, if the block is left early, it names the view
            // that was absent.
            id = R.id.chat_ic_emoji;
            AppCompatImageView chatIcEmoji = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
            if (chatIcEmoji == null) {
                break missingId;
            }

            id = R.id.dialog_message_send_emoji;
            FrameLayout dialogMessageSendEmoji = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
            if (dialogMessageSendEmoji == null) {
                break missingId;
            }

            // The two camel-case ids are looked up the same way as the others; their order decides
            // which one the error reports.
            id = R.id.etMsgSend;
            EditText etMsgSend = (EditText) ChildViewFinder.findChildViewById(rootView, id);
            if (etMsgSend == null) {
                break missingId;
            }

            id = R.id.tvSend;
            TextView tvSend = (TextView) ChildViewFinder.findChildViewById(rootView, id);
            if (tvSend == null) {
                break missingId;
            }

            // Requires a LinearLayout root; the cast comes after all four views are found.
            return new BjyPbDialogMessageSendBinding((LinearLayout) rootView, chatIcEmoji, dialogMessageSendEmoji,
                    etMsgSend, tvSend);
        }
        // For example, if etMsgSend is absent, the lookup of tvSend never runs and the message
        // names etMsgSend even if tvSend is missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
