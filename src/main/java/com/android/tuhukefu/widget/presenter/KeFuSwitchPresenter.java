package com.android.tuhukefu.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.tuhukefu.KeFuSdkManager;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.widget.chatrow.KeFuChatRow;
import com.android.tuhukefu.widget.chatrow.KeFuChatRowSwitch;

/**
 * Presenter for switch keFu-online and keFu-offline.
 * It's not normal text message, so it will expand ChatRowPresenter directly.
 */
public class KeFuSwitchPresenter extends ChatRowPresenter {
    /**
     * Received messages not yet acked are marked read once, when the row is set up; sent messages
     * and already-acked ones are left alone.
     */
    @Override
    protected void onSetupMessage(KeFuMessage message) {
        // accept message state
        if (message.getDirect() == KeFuMessage.Direct.RECEIVE && !message.isAcked()) {
            KeFuSdkManager.getInstance().ackMessageRead(message);
        }
    }

    @Override
    protected KeFuChatRow createChatRow(Context cxt, KeFuMessage message, int position, BaseAdapter adapter) {
        // Switch messages always get their own row type.
        return new KeFuChatRowSwitch(cxt, message, position, adapter);
    }
}
