// Stand-in for the Hyphenate IM SDK (com.hyphenate): one conversation's messages, in the order they came.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final List<EMMessage> messages = new ArrayList<>();

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /** No message is received in this process, so none is unread. */
    public void markAllMessagesAsRead() {
    }

    public void markMessageAsRead(String msgId) {
    }

    synchronized void add(EMMessage message) {
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }
}
