/*
 * Holds a label's name plus two sets of icons for checked and unchecked states: one set as network
 * addresses, the other as drawable resource ids.
 */
package cn.dortemex.merchant.common.model;

/**
 * 标签实体
 */

public class Label {


    /**
     * 名称
     */

    private String name;
    /**
     * 选中图标网络地址
     */
    private String checkedIcon;
    /**
     * 默认图标网络地址
     */
    private String unCheckedIcon;

    /**
     * 默认图标
     */
    private int unCheckedIconRes;

    /**
     * 选中图标
     */
    private int checkedIconRes;

    public Label() {
    }

    public Label(String s) {
        name = s;
    }

    /**
     * icon1 is the checked icon and icon2 the unchecked one. The resource ids stay 0.
     */
    public Label(String name, String icon1, String icon2) {
        this.name = name;
        checkedIcon = icon1;
        unCheckedIcon = icon2;
    }

    /**
     * Same order as the string constructor: icon1 is checked and icon2 unchecked. The network
     * addresses stay null.
     */
    public Label(String name, int icon1, int icon2) {
        this.name = name;
        checkedIconRes = icon1;
        unCheckedIconRes = icon2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCheckedIcon() {
        return checkedIcon;
    }

    public void setCheckedIcon(String checkedIcon) {
        this.checkedIcon = checkedIcon;
    }

    public String getUnCheckedIcon() {
        return unCheckedIcon;
    }

    public void setUnCheckedIcon(String unCheckedIcon) {
        this.unCheckedIcon = unCheckedIcon;
    }

    public int getCheckedIconRes() {
        return checkedIconRes;
    }

    public void setCheckedIconRes(int checkedIconRes) {
        this.checkedIconRes = checkedIconRes;
    }

    public int getUnCheckedIconRes() {
        return unCheckedIconRes;
    }

    public void setUnCheckedIconRes(int unCheckedIconRes) {
        this.unCheckedIconRes = unCheckedIconRes;
    }
}
