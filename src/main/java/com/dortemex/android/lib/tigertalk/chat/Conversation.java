/*
 * Holds a conversation id and sends read receipts through the client's ChatManager, using that id
 * as the receiving user's id.
 */
package com.dortemex.android.lib.tigertalk.chat;

import com.dortemex.android.lib.tigertalk.sdk.TTClient;

public class Conversation {
    private String conversationId;

    public Conversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public void markAllMessagesAsRead() {
    }

    public void markMessagesAsRead(String msgId) {
        TTClient.getInstance().chatManager().sendReadMessage(conversationId, msgId);
    }
}
