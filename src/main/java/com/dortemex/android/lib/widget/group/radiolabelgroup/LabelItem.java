/*
 * Holds one label's display name plus the icons for its checked and unchecked states, either as
 * strings or as int resource ids. It is a plain mutable holder with no logic of its own.
 */
package com.dortemex.android.lib.widget.group.radiolabelgroup;

public class LabelItem {

    private String name;

    private String checkedIcon;

    private String uncheckedIcon;

    /**
     * The resource id fields stay 0 unless set through the int constructor or a setter, while the
     * string icons stay null.
     */
    private int checkedIconRes;

    private int uncheckedIconRes;

    public LabelItem() {

    }

    public String getCheckedIcon() {
        return checkedIcon;
    }

    public int getCheckedIconRes() {
        return checkedIconRes;
    }

    public String getName() {
        return name;
    }

    public String getUnCheckedIcon() {
        return uncheckedIcon;
    }

    public int getUnCheckedIconRes() {
        return uncheckedIconRes;
    }

    public void setCheckedIcon(String checkedIcon) {
        this.checkedIcon = checkedIcon;
    }

    public void setCheckedIconRes(int checkedIconRes) {
        this.checkedIconRes = checkedIconRes;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setUnCheckedIcon(String uncheckedIcon) {
        this.uncheckedIcon = uncheckedIcon;
    }

    public void setUnCheckedIconRes(int uncheckedIconRes) {
        this.uncheckedIconRes = uncheckedIconRes;
    }

    public LabelItem(String name) {
        this.name = name;
    }

    /**
     * Each constructor fills only its own fields, so the other icon form keeps its default.
     */
    public LabelItem(String name, String checkedIcon, String uncheckedIcon) {
        this.name = name;
        this.checkedIcon = checkedIcon;
        this.uncheckedIcon = uncheckedIcon;
    }

    public LabelItem(String name, int checkedIconRes, int uncheckedIconRes) {
        this.name = name;
        this.checkedIconRes = checkedIconRes;
        this.uncheckedIconRes = uncheckedIconRes;
    }


}
