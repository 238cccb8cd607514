package com.dortemex.android.lib.share;

/**
 * Supplied by the app through THServiceManager: the QQ and WeChat app ids sharing uses.
 */
public interface ITuHuShareInterface {

    String getQQAppId();

    String getWXAppId();
}
