/*
 * Shared constants: the int codes travel in Message.what between RemoteClient and
 * RemotePoolService, and the strings are flags stored under KEY_FLAG to pick a ProcessMsgCenter
 * subscriber.
 */
package com.dortemex.android.lib.process;

public interface ProcessMsgKeys {

    int MSG_UNREGISTER = -1;
    int MSG_REGISTER = 1;
    int MSG_DISPATCH = 2;

    /**
     * Bundle key under which ProcessBridge.post stores the flag.
     */
    String KEY_FLAG = "magic_messenger_key_flag";

    // 获取token
    String MSG_GET_TOKEN = "process_msg_get_token";
    String MSG_GET_TOKEN_CALLBACK = "process_msg_get_token_call_back";

    // 分享结果提示
    String MSG_SHARE_TIP = "process_msg_share_tip";
    String MSG_SHARE_TIP_CALLBACK = "process_msg_share_tip_call_back";

    // 更新小红点
    String MSG_SHOW_TAB = "process_msg_show_tab";

    // 点击会话历史
    String MSG_CUSTOMER_SERVICE = "process_msg_customer_service";

    // 请求登录
    String MSG_LOGIN_ACTIVITY = "process_msg_login_activity";

    // 网络请求
    String MSG_NET_WORK = "process_msg_net_work";

    String MSG_ON_FONT = "process_msg_on_font";
}
