package com.dortemex.android.business.base.toolkit;

/**
 * Name some screens use for the function-switch query; the queries and their cache are
 * FunctionSwitchManager's.
 */
public final class FunctionStateManager {

    private FunctionStateManager() {
    }

    public static FunctionSwitchManager getInstance() {
        return FunctionSwitchManager.getInstance();
    }
}
