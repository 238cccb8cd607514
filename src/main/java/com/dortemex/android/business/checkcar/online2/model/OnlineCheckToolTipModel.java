/*
 * Pairs a tooltip text with an int sort value; both can be given through the constructor or set
 * later.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineCheckToolTipModel implements Serializable {
    private String tooltipText;
    private int tooltipSort;

    public OnlineCheckToolTipModel() {
    }


    /**
     * Takes the sort value first and the text second, the reverse of the field order, so the two
     * arguments are easy to swap by mistake.
     */
    public OnlineCheckToolTipModel(int tooltipSort, String tooltipText) {
        this.tooltipText = tooltipText;
        this.tooltipSort = tooltipSort;
    }


    public int getTooltipSort() {
        return tooltipSort;
    }


    public String getTooltipText() {
        return tooltipText;
    }


    public void setTooltipSort(int tooltipSort) {
        this.tooltipSort = tooltipSort;
    }


    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
    }
}
