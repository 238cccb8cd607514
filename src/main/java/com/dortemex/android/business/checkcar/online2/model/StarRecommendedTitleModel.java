/*
 * Holds the title, icon and background color strings of a recommendation group, reached through
 * StarRecommendedAdSpaceGroupModel.getRecommendTitle; plain serializable storage with no logic.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

/**
 * @des 摇摆卡片推荐保养项目标题模型
 */
public class StarRecommendedTitleModel implements Serializable {

    private String backgroundColor;
    private String icon;
    private String title;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
