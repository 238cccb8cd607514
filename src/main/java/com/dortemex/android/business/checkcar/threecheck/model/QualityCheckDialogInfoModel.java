/*
 * Serializable content for a quality-check dialog: a title and a list of text lines, both null
 * until set. getContents returns the stored list itself, so later changes to that list show
 * through.
 */
package com.dortemex.android.business.checkcar.threecheck.model;

import java.io.Serializable;
import java.util.List;

/**
 * 品质检测弹窗model
 */

public class QualityCheckDialogInfoModel implements Serializable {
    private List<String> contents;
    private String title;

    public List<String> getContents() {
        return contents;
    }

    public String getTitle() {
        return title;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
