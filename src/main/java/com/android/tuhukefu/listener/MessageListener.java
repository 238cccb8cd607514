/*
 * Callbacks for chat traffic: batches of normal and command messages, a message gap given by
 * request time, sequence id range and two timestamps, a changed message and a recalled TTMessage.
 */
package com.android.tuhukefu.listener;

import com.android.tuhukefu.bean.KeFuMessage;
import com.dortemex.android.lib.tigertalk.chat.model.TTMessage;

import java.util.List;

/**
 * 消息监听
 */
public interface MessageListener {

    void onMessageReceived(List<KeFuMessage> messageList);

    void onCmdMessageReceived(List<KeFuMessage> messageList);

    void onMessageLose(String requestTime, String startSequenceId, String endSequenceId, long lastLoseTime,
                       long currentTime);

    void onMessageChanged(KeFuMessage message, Object change);

    void onMessageRecall(TTMessage message);
}
