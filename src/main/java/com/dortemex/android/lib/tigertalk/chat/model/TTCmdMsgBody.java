package com.dortemex.android.lib.tigertalk.chat.model;

/**
 * Command message body; action carries the command.
 */
public class TTCmdMsgBody extends TTMsgBody {
}
