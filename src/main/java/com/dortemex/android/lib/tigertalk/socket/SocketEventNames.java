/*
 * Holds the event names used on the chat socket; each one is both registered as a listener in
 * SocketManager and, where sent, emitted under the same string.
 */
package com.dortemex.android.lib.tigertalk.socket;

public class SocketEventNames {
    //发送聊天消息
    public static final String C2S_NORMAL_MSG = "c2sNormalMsg";
    //后端返回的聊天消息
    public static final String S2C_NORMAL_MSG = "s2cNormalMsg";
    //发送消息的回执
    public static final String C2S_ACK_MSG = "c2sAckMsg";
    //后端返回消息的回执
    public static final String S2C_ACK_MSG = "s2cAckMsg";
    //强制关闭
    public static final String S2C_CLOSE_SOCKET = "s2cCloseSocket";
    //发送消息失败
    public static final String S2C_MSG_ERROR_SEND = "s2cMsgErrorSend";
}
