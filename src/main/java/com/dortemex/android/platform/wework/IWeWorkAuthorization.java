package com.dortemex.android.platform.wework;

import android.content.Context;

/**
 * register must be called before login, and unRegister pairs with it.
 */
public interface IWeWorkAuthorization {

    /**
     * 通过一个Context  注册当前app
     *
     * @param context 上下文
     */
    void register(Context context);

    /**
     * 取消注册
     */
    void unRegister();

    /**
     * 唤起登录并回调结果
     *
     * @param authorizationInterface 回调接口
     */
    void login(AuthorizationInterface authorizationInterface);

    /**
     * 获取企业微信schema
     *
     * @return schema
     */
    String getWeWorkSchema();

    /**
     * 获取企业微信appId
     *
     * @return appId
     */
    String getWeWorkAppId();

    /**
     * 获取企业微信AgentId
     *
     * @return AgentId
     */
    String getWeWorkAgentId();

    /**
     * For each authorization response, exactly one of these methods is called. onResp receives any
     * error code other than 0, 1 or 2.
     */
    interface AuthorizationInterface {

        /**
         * 授权失败
         */
        void fail();

        /**
         * 授权成功
         *
         * @param code 返回授权码
         */
        void success(String code);

        /**
         * 取消授权
         */
        void cancel();

        /**
         * 请求错误
         *
         * @param errCode 错误码
         * @param errMsg  错误信息
         */
        void onResp(String errCode, String errMsg);

    }
}
