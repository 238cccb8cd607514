/*
 * Callback that receives the int code forwarded by ApiEnvironmentManager.setApiEnvironment.
 */
package com.dortemex.android.business.base.env;

/**
 * 环境改变监听
 */
public interface EnvironmentChangeListener {
    void envChange(int envCode);
}
