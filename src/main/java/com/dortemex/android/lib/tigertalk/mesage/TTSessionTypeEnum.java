package com.dortemex.android.lib.tigertalk.mesage;

/**
 * Kind of target a message is addressed to; the value goes into the envelope's targetType.
 */
public enum TTSessionTypeEnum {
    USERS("users");

    private final String value;

    TTSessionTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
