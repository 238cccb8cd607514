package com.android.tuhukefu.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.tuhukefu.adapter.KeFuMessageAdapter;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.listener.ChatEventListener;
import com.android.tuhukefu.widget.chatrow.KeFuChatRow;

/**
 * Drives one row of the chat list: builds the row view for a message type, binds each message to
 * it, and answers the row's bubble and resend taps.
 */
public abstract class ChatRowPresenter implements KeFuChatRow.ChatRowActionListener {

    private KeFuChatRow chatRow;
    private Context context;
    private BaseAdapter adapter;
    private KeFuMessage message;
    private int position;
    private ChatEventListener itemClickListener;

    /** Builds the row for the adapter; the subclass chooses the row class. */
    public KeFuChatRow createChatRow(Context cxt, KeFuMessage message, int position, KeFuMessageAdapter adapter) {
        this.context = cxt;
        this.adapter = adapter;
        this.chatRow = createChatRow(cxt, message, position, (BaseAdapter) adapter);
        return chatRow;
    }

    protected abstract KeFuChatRow createChatRow(Context cxt, KeFuMessage message, int position, BaseAdapter adapter);

    /** Binds the message to the row built before. */
    public void setup(KeFuMessage message, int position, ChatEventListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        if (chatRow != null) {
            chatRow.setUpView(message, position, itemClickListener, this);
        }
        onSetupMessage(message);
    }

    protected void onSetupMessage(KeFuMessage message) {
    }

    @Override
    public void onBubbleClick(KeFuMessage message) {
        if (itemClickListener != null) {
            itemClickListener.onBubbleClick(message);
        }
    }

    @Override
    public void onResendClick(KeFuMessage message) {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    public KeFuChatRow getView() {
        return chatRow;
    }

    public Context getContext() {
        return context;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public KeFuMessage getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }
}
