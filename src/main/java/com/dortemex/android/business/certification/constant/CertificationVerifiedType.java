/*
 * String constants naming two verification types: festival activity, and last login too long ago.
 */
package com.dortemex.android.business.certification.constant;

/**
 * 描述：验证类型
 */
public @interface CertificationVerifiedType {
    String TYPE_FESTIVAL_AUTH = "FESTIVAL_AUTH";// 节日活动验证
    String TYPE_LAST_LOGIN_TOO_LONG = "LAST_LOGIN_TOO_LONG";// 上次登录过期验证

}
