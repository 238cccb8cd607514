package com.android.tuhukefu.listener;

/**
 * 登录冲突时的回调
 */
public interface LoginConflictListener {

    /**
     * 用户在其他设备登录
     */
    void userLoginAnotherDevice();
}
