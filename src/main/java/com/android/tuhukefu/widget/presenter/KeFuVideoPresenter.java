/*
 * Presents video messages. Setup redraws the row, and for a HuanXin message it registers a status
 * callback that redraws the row again on every success, error or progress event. A received,
 * unacked message is then marked as read. A bubble click also acks the message and opens
 * KeFuShowVideoActivity with the message's local URL, remote URL and HuanXin flag.
 */
package com.android.tuhukefu.widget.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.android.tuhukefu.KeFuSdkManager;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.ui.KeFuShowVideoActivity;
import com.android.tuhukefu.utils.MessageConverter;
import com.android.tuhukefu.widget.chatrow.KeFuChatRow;
import com.android.tuhukefu.widget.chatrow.KeFuChatRowVideo;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

/**
 * Presenter for Video Message ;
 */
public class KeFuVideoPresenter extends KeFuProgressPresenter {

    @Override
    protected void onSetupMessage(final KeFuMessage message) {
        super.onSetupMessage(message);
        getView().updateView(message);
        if (message.isHuanXin()) {
            final EMMessage emMessage = message.getEmMessage();
            // Returning here exits the whole method, so a HuanXin message without an EMMessage
            // also skips the read ack further down.
            if (emMessage == null) {
                return;
            }
            // Each event rebuilds the KeFuMessage status from the EMMessage before the redraw, so
            // success, failure and progress all take the same update path.
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    getView().updateView(MessageConverter.updateKeFuMessageStatus(message, emMessage));
                }

                @Override
                public void onError(int code, String error) {
                    getView().updateView(MessageConverter.updateKeFuMessageStatus(message, emMessage));
                }

                @Override
                public void onProgress(int progress, String status) {
                    getView().updateView(MessageConverter.updateKeFuMessageStatus(message, emMessage));
                }
            });
        }
        // 接收消息是不用处理发送状态
        if (message.getDirect() == KeFuMessage.Direct.RECEIVE && !message.isAcked()) {
            KeFuSdkManager.getInstance().ackMessageRead(message);
        }
    }

    @Override
    protected KeFuChatRow createChatRow(Context cxt, KeFuMessage message, int position, BaseAdapter adapter) {
        return new KeFuChatRowVideo(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(KeFuMessage message) {
        // A null message does nothing: no ack is sent and no activity is started.
        if (message == null) {
            return;
        }
        // 接收消息处理未读状态
        if (message.getDirect() == KeFuMessage.Direct.RECEIVE && !message.isAcked()) {
            KeFuSdkManager.getInstance().ackMessageRead(message);
        }
        // The extra keys localUrl, remoteUrl and isHuanXin must match the keys
        // KeFuShowVideoActivity reads.
        Intent intent = new Intent(getContext(), KeFuShowVideoActivity.class);
        intent.putExtra("localUrl", message.getLocalUrl());
        intent.putExtra("remoteUrl", message.getRemoteUrl());
        intent.putExtra("isHuanXin", message.isHuanXin());
        getContext().startActivity(intent);
    }
}
