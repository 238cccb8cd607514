/*
 * Serializable bean pairing a message ID with a boolean broadcast flag; the flag is false and the
 * ID null until set.
 */
package cn.dortemex.merchant.model;

import java.io.Serializable;

public class BroadcastSure implements Serializable {

    private boolean broadcastFlag;
    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public boolean isBroadcastFlag() {
        return broadcastFlag;
    }

    public void setBroadcastFlag(boolean broadcastFlag) {
        this.broadcastFlag = broadcastFlag;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
