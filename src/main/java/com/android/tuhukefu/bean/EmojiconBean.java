package com.android.tuhukefu.bean;

import java.io.Serializable;

/** One emoji of the input panel: its text code and picture. */
public class EmojiconBean implements Serializable {

    public enum Type {
        NORMAL, BIG_EXPRESSION
    }

    private String emojiText;
    private int icon;
    private Type type = Type.NORMAL;

    public String getEmojiText() {
        return emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public Type getType() {
        return type;
    }
}
