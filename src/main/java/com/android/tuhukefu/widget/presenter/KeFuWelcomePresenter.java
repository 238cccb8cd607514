/*
 * Supplies the welcome chat row and, on setup, acks a received message as read if it has not been
 * acked yet.
 */
package com.android.tuhukefu.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.tuhukefu.KeFuSdkManager;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.widget.chatrow.KeFuChatRow;
import com.android.tuhukefu.widget.chatrow.KeFuChatRowWelcome;

/**
 * Presenter for WelcomMessage
 */
public class KeFuWelcomePresenter extends ChatRowPresenter {

    @Override
    protected void onSetupMessage(KeFuMessage message) {
        // accept message state
        if (message.getDirect() == KeFuMessage.Direct.RECEIVE && !message.isAcked()) {
            // Sent messages need no read receipt, so only the RECEIVE direction is checked.
            KeFuSdkManager.getInstance().ackMessageRead(message);
        }
    }

    @Override
    protected KeFuChatRow createChatRow(Context cxt, KeFuMessage message, int position, BaseAdapter adapter) {
        return new KeFuChatRowWelcome(cxt, message, position, adapter);
    }
}
