package com.dortemex.android.business.base.toolkit.feedview.model;

import java.io.Serializable;

/**
 * One entry of the feedback float menu: the feature code it runs, its caption, its icon and
 * whether it carries a red dot.
 */
public class OperationModel implements Serializable {

    private String code;
    private String name;
    private int iconRes;
    private boolean hasRed;

    public OperationModel(String code, String name, int iconRes) {
        this.code = code;
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isHasRed() {
        return hasRed;
    }

    public void setHasRed(boolean hasRed) {
        this.hasRed = hasRed;
    }
}
