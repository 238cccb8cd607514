/*
 * Supplies an app id, an agent id and a schema to the authorization base class, choosing one of
 * two fixed sets in the constructor by environment.
 */
package app.wework;

import com.dortemex.android.platform.wework.WeWorkAuthorizationImpl;

public class WeWorkAuthConfig extends WeWorkAuthorizationImpl {
    private String appId;
    private String agentId;
    private String schema;

    public WeWorkAuthConfig(String environment) {
        // Only the exact string "0" selects the first set; null or any other value selects the
        // second.
        if ("0".equals(environment)) {
            appId = "YOUR_WEWORK_APP_ID_0";
            agentId = "YOUR_WEWORK_AGENT_ID_0";
            schema = "YOUR_WEWORK_SCHEMA_0";
        } else {
            appId = "YOUR_WEWORK_APP_ID_1";
            agentId = "YOUR_WEWORK_AGENT_ID_1";
            schema = "YOUR_WEWORK_SCHEMA_1";
        }
    }

    @Override
    public String getWeWorkAgentId() {
        return agentId;
    }

    /**
     * 返回企业微信 appId
     */
    @Override
    public String getWeWorkAppId() {
        return appId;
    }

    @Override
    public String getWeWorkSchema() {
        return schema;
    }
}
