package cn.dortemex.merchant.main.model;

/**
 * One tab of the old main screen's bottom menu, by the name it shows.
 */
public class MainMenuItem {

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }
}
