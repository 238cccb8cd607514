package com.dortemex.android.lib.tigertalk.chat.model;

/**
 * Audio message body; length is the play length.
 */
public class TTAudioMsgBody extends TTMsgBody {
}
