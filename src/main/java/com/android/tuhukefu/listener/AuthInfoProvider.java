package com.android.tuhukefu.listener;

/**
 * The host implements this to supply the authorization value and its token type.
 */
public abstract class AuthInfoProvider {

    /**
     * 获取Authorization
     * @return Authorization
     */
    public abstract String getAuthorization();

    /**
     * 返回身份验证令牌类型
     *
     * @return 授权令牌类型
     */
    public abstract String getAuthType();

}
