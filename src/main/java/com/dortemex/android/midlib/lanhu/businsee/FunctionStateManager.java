package com.dortemex.android.midlib.lanhu.businsee;

import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;

/**
 * 功能开关查询的旧入口名，取到的就是 {@link FunctionSwitchManager} 单例
 * （queryFunctionState(功能码, 回调) 等）。
 */
public final class FunctionStateManager {

    private FunctionStateManager() {
    }

    public static FunctionSwitchManager getInstance() {
        return FunctionSwitchManager.getInstance();
    }
}
