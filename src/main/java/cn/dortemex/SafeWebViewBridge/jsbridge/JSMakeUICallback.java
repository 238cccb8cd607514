/*
 * Defines the callback the JS bridge uses to ask a native host to change its UI. Each call carries
 * one Action kind, the name of the target module and a UIUpdateData payload, and an implementation
 * may throw UnsupportedEncodingException.
 */
package cn.DorteMex.SafeWebViewBridge.jsbridge;

import java.io.UnsupportedEncodingException;

public interface JSMakeUICallback {
    enum Action {
        /**
         * 设置title
         */
        TITLE_BAR_UPDATE,
        /**
         * 更新车型
         */
        CAR_UPDATE,
        /**
         * 设置titlebar分享信息
         */
        TITLE_BAR_SHARE_INFOR,
        /**
         * 设置titlebar字体颜色
         */
        TITLE_BAR_TEXT_COLOR,
        /**
         * 设置titlebar,右侧按钮
         */
        TITLE_BAR_RIGINT_CONFIG,
        /**
         * titleBar邀请分享
         */
        TITLE_BAR_INVITE_SHARE,
    }

    void updateUI(Action action, String targetModuleName, UIUpdateData uiUpdateData) throws UnsupportedEncodingException;
}
