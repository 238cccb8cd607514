package com.dortemex.android.business.base.env;

/**
 * Older name of {@link ApiEnvironmentManager}; it hands out the same instance.
 */
public final class BusinessEnvManager {

    private BusinessEnvManager() {
    }

    public static ApiEnvironmentManager getInstance() {
        return ApiEnvironmentManager.getInstance();
    }
}
