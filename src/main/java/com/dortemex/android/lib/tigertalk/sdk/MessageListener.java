/*
 * Callbacks for incoming chat message events. The onMessageLose range carries start and end
 * message ids of the same kind that TTClient.getLoseMsg takes to fetch missed messages.
 */
package com.dortemex.android.lib.tigertalk.sdk;

import com.dortemex.android.lib.tigertalk.chat.model.TTMessage;

public interface MessageListener {

    void onMessageReceived(TTMessage message);

    void onCmdMessageReceived(TTMessage messages);

    void onMessageRead(TTMessage messages);

    void onMessageDelivered(TTMessage message);

    void onMessageRecalled(TTMessage messages);

    void onMessageChanged(TTMessage message, Object change);

    void onMessageLose(String imAccNO, String appKey, String deviceNo, long startMsgId, long endMsgId);

}
