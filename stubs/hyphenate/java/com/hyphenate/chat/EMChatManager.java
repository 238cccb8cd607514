// Stand-in for the Hyphenate IM SDK (com.hyphenate): the session's conversations, kept in memory.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A sent or saved message is kept in the conversation with its receiver. Sending needs a login; no other user is
 * connected here, so a sent message is marked delivered at once and nothing is received.
 */
public class EMChatManager {

    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean create) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        try {
            client.requireLogin();
        } catch (HyphenateException e) {
            message.setStatus(EMMessage.Status.FAIL);
            message.notifyError(e.getErrorCode(), e.getMessage());
            return;
        }
        message.setFrom(client.getCurrentUser());
        keep(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setAcked(true);
        message.notifySuccess();
    }

    public void saveMessage(EMMessage message) {
        if (message.getFrom() == null) {
            message.setFrom(client.getCurrentUser());
        }
        keep(message);
    }

    public void ackMessageRead(String from, String msgId) throws HyphenateException {
        client.requireLogin();
    }

    synchronized void clear() {
        conversations.clear();
    }

    private void keep(EMMessage message) {
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).add(message);
    }
}
