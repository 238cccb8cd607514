/*
 * Stand-in for the customer-service chat SDK (com.android.tuhukefu, not served): which divider
 * lines a dynamic form card draws.
 */
package com.android.tuhukefu.bean;

public class SplitLine extends BaseBean {

    private boolean titleSplitLine;
    private boolean activeRegionSplitLine;

    public SplitLine() {
    }

    public SplitLine(boolean titleSplitLine, boolean activeRegionSplitLine) {
        this.titleSplitLine = titleSplitLine;
        this.activeRegionSplitLine = activeRegionSplitLine;
    }

    public boolean isTitleSplitLine() {
        return titleSplitLine;
    }

    public boolean isActiveRegionSplitLine() {
        return activeRegionSplitLine;
    }
}
