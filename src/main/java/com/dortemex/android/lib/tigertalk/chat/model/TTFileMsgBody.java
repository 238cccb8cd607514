package com.dortemex.android.lib.tigertalk.chat.model;

/**
 * File message body.
 */
public class TTFileMsgBody extends TTMsgBody {
}
