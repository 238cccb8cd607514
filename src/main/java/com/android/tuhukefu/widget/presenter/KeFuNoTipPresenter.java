/*
 * Supplies the chat row for a no-agent tip message, and acks a received message as read when it is
 * set up if it has not been acked yet.
 */
package com.android.tuhukefu.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.tuhukefu.KeFuSdkManager;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.widget.chatrow.KeFuChatRow;
import com.android.tuhukefu.widget.chatrow.NoKeFuTip;

/**
 * Presenter for NoKeFuTip.
 * It's not normal text message, so it will expand ChatRowPresenter directly.
 */
public class KeFuNoTipPresenter extends ChatRowPresenter {
    @Override
    protected void onSetupMessage(KeFuMessage message) {
        // accept message state
        if (message.getDirect() == KeFuMessage.Direct.RECEIVE && !message.isAcked()) {
            // Sent messages and messages that are already acked skip this call.
            KeFuSdkManager.getInstance().ackMessageRead(message);
        }
    }

    @Override
    protected KeFuChatRow createChatRow(Context cxt, KeFuMessage message, int position, BaseAdapter adapter) {
        return new NoKeFuTip(cxt, message, position, adapter);
    }
}
