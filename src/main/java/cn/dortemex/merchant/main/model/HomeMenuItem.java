package cn.dortemex.merchant.main.model;

/**
 * One entry of the old home's menus: the name shown and the address of its icon.
 */
public class HomeMenuItem {

    private String displayName;
    private String displayImg;

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayImg() {
        return displayImg;
    }
}
