/*
 * Maps the initial API environment reported by ApiEnvironmentManager to a business gateway base
 * address. The three listed environments get their own hosts, and every other value falls back to
 * the default host.
 */
package com.dortemex.android.business.welcome.util;

import com.dortemex.android.business.base.env.ApiEnvironmentManager;

public class GatewayHostProvider {
    public static String getYeWuGateWayHost(){
        switch (ApiEnvironmentManager.getInstance().getInitApiEnvironment()) {
            case Environment_WORK:
                return "https://yewu-gateway.work.example";
            case Environment_UT:
                return "https://gateway-ut.example";
            case Environment_TUHUTEST:
                return "https://yewu-gateway.test.example";
            default:
                return "https://gateway.example";
        }
    }
}
