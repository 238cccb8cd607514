package com.dortemex.android.lib.push.core.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A pass-through (data) message of a push channel: the raw payload and, when it is a JSON object,
 * its fields.
 */
public class TransmitMessage implements Serializable {

    private final String taskId;
    private final String messageId;
    private final String payloadId;
    private final byte[] payload;
    private final HashMap<String, Object> data;

    public TransmitMessage(String taskId, String messageId, String payloadId, byte[] payload, Map<String, Object> data) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.payloadId = payloadId;
        this.payload = payload;
        this.data = data == null ? null : new HashMap<>(data);
    }

    @Override
    public String toString() {
        return "TransmitMessage{taskId=" + taskId + ", messageId=" + messageId + ", payloadId=" + payloadId
                + ", payload=" + (payload == null ? null : new String(payload)) + ", data=" + data + "}";
    }
}
