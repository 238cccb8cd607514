/*
 * Serializable description of one button as a name string and a show-level string, with no parsing
 * or validation. GoodsInspectionInitTipModel holds lists of these.
 */
package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;

public class GoodsInspectionButtonModel implements Serializable {
    private String buttonName;
    private String showLevel;

    public String getButtonName() {
        return buttonName;
    }

    public String getShowLevel() {
        return showLevel;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setShowLevel(String showLevel) {
        this.showLevel = showLevel;
    }
}
