/*
 * Serializable pair of channel and processType strings with plain accessors; both stay null until
 * set.
 */
package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;

public class EnterpriseVerificationModel implements Serializable {
    private String channel;
    private String processType;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }
}
