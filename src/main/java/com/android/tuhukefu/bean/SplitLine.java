package com.android.tuhukefu.bean;

import java.io.Serializable;

/** Which divider lines a form card shows. */
public class SplitLine implements Serializable {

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

    public void setTitleSplitLine(boolean titleSplitLine) {
        this.titleSplitLine = titleSplitLine;
    }

    public boolean isActiveRegionSplitLine() {
        return activeRegionSplitLine;
    }

    public void setActiveRegionSplitLine(boolean activeRegionSplitLine) {
        this.activeRegionSplitLine = activeRegionSplitLine;
    }
}
