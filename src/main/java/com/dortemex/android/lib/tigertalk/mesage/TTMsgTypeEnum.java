package com.dortemex.android.lib.tigertalk.mesage;

/**
 * Message kinds. The value is the "type" string carried inside a message body on the wire;
 * UNDEF is only a local fallback for a type nobody recognises and is never sent.
 */
public enum TTMsgTypeEnum {
    UNDEF(""),
    TXT("txt"),
    IMG("img"),
    AUDIO("audio"),
    VIDEO("video"),
    FILE("file"),
    RECALL("recall"),
    READ("read"),
    CMD("cmd");

    private final String value;

    TTMsgTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
