/*
 * Serializable initial-tip settings: a title, an image string, a flag for whether to show the tip,
 * and the buttons that go with it.
 */
package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;
import java.util.List;

public class GoodsInspectionInitTipModel implements Serializable {
    /**
     * This list is null until set, and the getter returns the stored list itself.
     */
    private List<GoodsInspectionButtonModel> button;
    private String img;
    /**
     * As a primitive boolean this defaults to false, so a tip whose flag was never set reads as
     * not shown.
     */
    private boolean showInitTip;
    private String title;

    public List<GoodsInspectionButtonModel> getButton() {
        return button;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowInitTip() {
        return showInitTip;
    }

    public void setButton(List<GoodsInspectionButtonModel> button) {
        this.button = button;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setShowInitTip(boolean showInitTip) {
        this.showInitTip = showInitTip;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
