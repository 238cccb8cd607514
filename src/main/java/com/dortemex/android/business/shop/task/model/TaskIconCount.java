/*
 * Describes an entry icon: its name, two int icon values for the normal and abnormal states, and a
 * count. The three constructors fill nothing, the name and both icons, or all four fields; setters
 * can change any field afterwards.
 */
package com.dortemex.android.business.shop.task.model;

/**
 * 说明：入口ICON的名称、正常/异常图标与数量
 */
public class TaskIconCount {
    private int abNormalIcon;
    /**
     * The three-argument constructor leaves count at 0, so use the four-argument one or setCount
     * when a non-zero count is needed.
     */
    private int count;
    private String name;
    private int normalIcon;

    public TaskIconCount() {

    }

    public TaskIconCount(String name, int normalIcon, int abNormalIcon) {
        this.name = name;
        this.normalIcon = normalIcon;
        this.abNormalIcon = abNormalIcon;
    }

    public TaskIconCount(String name, int normalIcon, int abNormalIcon, int count) {
        this.name = name;
        this.normalIcon = normalIcon;
        this.abNormalIcon = abNormalIcon;
        this.count = count;
    }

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
}
