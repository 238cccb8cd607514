/*
 * Serializable holder for three string keys (queueKey, recId, tagKey) with plain getters and
 * setters. Each field stays null until its setter is called. The fields are package-private, so
 * code in the same package can also read or write them without the accessors.
 */
package com.dortemex.android.business.order.employeeDispatch.listener;

import java.io.Serializable;

public class dispatchEmployeeCallbackData implements Serializable {
    String queueKey;
    String recId;
    String tagKey;

    public String getQueueKey() {
        return queueKey;
    }

    public String getRecId() {
        return recId;
    }

    public String getTagKey() {
        return tagKey;
    }

    public void setQueueKey(String queueKey) {
        this.queueKey = queueKey;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }
}
