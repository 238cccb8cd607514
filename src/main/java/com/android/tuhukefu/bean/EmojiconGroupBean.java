/*
 * Groups a list of EmojiconBean entries under one int icon, an optional name and a type from
 * EmojiconBean.Type. The two-argument constructor defaults the type to NORMAL, while the
 * no-argument constructor leaves it null until setType runs, so readers of getType must allow null
 * for beans built that way.
 */
package com.android.tuhukefu.bean;

import java.util.List;

public class EmojiconGroupBean{
    private int icon;
    private List<EmojiconBean> emojiconList;
    private EmojiconBean.Type type;
    private String name;


    public EmojiconGroupBean() {
    }

    public List<EmojiconBean> getEmojiconList() {
        return emojiconList;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public EmojiconBean.Type getType() {
        return type;
    }

    public void setEmojiconList(List<EmojiconBean> emojiconList) {
        this.emojiconList = emojiconList;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(EmojiconBean.Type type) {
        this.type = type;
    }

    /**
     * Fixes type to NORMAL and leaves name null; use the three-argument form for any other type.
     */
    public EmojiconGroupBean(int icon, List<EmojiconBean> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
        this.type = EmojiconBean.Type.NORMAL;
    }

    public EmojiconGroupBean(int icon, List<EmojiconBean> emojiconList, EmojiconBean.Type type) {
        this.icon = icon;
        this.emojiconList = emojiconList;
        this.type = type;
    }
}
