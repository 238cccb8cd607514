/*
 * Holds one icon entry: a display name, two icon resource ids for the normal and the abnormal
 * state, and a count, and callers pick which id to show. It is a plain mutable bean with no
 * validation.
 */
package com.dortemex.android.business.purchase.qpl.model;

public class ItemIconModel {
    private String name;   //  图标名称
    private int normalIcon;  //正常时图标资源
    private int abNormalIcon; //异常时图标资源
    private int count;    //数量

    public int getAbNormalIcon() {
        return abNormalIcon;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public void setAbNormalIcon(int abNormalIcon) {
        this.abNormalIcon = abNormalIcon;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }

    public ItemIconModel() {

    }

    /**
     * Leaves count at its default 0; use the four-argument constructor when a count is needed.
     */
    public ItemIconModel(String name, int normalIcon, int abNormalIcon) {
        this.name = name;
        this.normalIcon = normalIcon;
        this.abNormalIcon = abNormalIcon;
    }

    public ItemIconModel(String name, int normalIcon, int abNormalIcon, int count) {
        this.name = name;
        this.normalIcon = normalIcon;
        this.abNormalIcon = abNormalIcon;
        this.count = count;
    }
}
