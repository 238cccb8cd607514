/*
 * A plain holder for a group member's name, url, short name and sort letters, with getters and
 * setters only and no checks, so each field stays null until it is set.
 */
package com.dortemex.android.platform.tool.comparator;

public class GroupMemberModel {
    /**
     * name : 张三
     * url : 1234
     */

    private String name;
    /**
     * A String, so the numeric example in the comment above is stored as text.
     */
    private String url;
    /**
     * 简略名
     */
    private String simpleName;
    /**
     * 字母集合
     */
    private String sortLetters;

    public String getName() {
        return name;
    }
    public String getSimpleName() {
        return simpleName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
