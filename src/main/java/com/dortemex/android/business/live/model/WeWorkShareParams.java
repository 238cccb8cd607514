package com.dortemex.android.business.live.model;

import java.io.Serializable;

/**
 * The WeWork app a course share goes to: agent id, app id and URL schema of the app that matches
 * the signed-in user.
 */
public class WeWorkShareParams implements Serializable {

    private String agentId;
    private String appId;
    private String schema;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
