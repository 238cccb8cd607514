/*
 * Login-flow paths. All but loginSelectStore are on LoginInterceptor's logged-out whitelist, so
 * those open without a session.
 */
package com.dortemex.android.business.base.router.constant;

interface LoginRoutes {

    /**
     * 重置密码
     */
    String loginResetPwd = "/login/resetPwd";

    /**
     * 登录
     */
    String loginLogin = "/login/login";

    /**
     * 选择身份
     */
    String loginSelectUserType = "/login/selectUserType";

    /**
     * 选择门店
     */
    String loginSelectStore = "/login/selectStore";
}
