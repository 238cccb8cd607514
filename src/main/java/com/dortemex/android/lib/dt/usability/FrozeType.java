package com.dortemex.android.lib.dt.usability;

/**
 * Kind of stall: a slow user interaction on a page, or a slow page load.
 */
public enum FrozeType {
    OP_FROZE("opFroze"),
    PAGE_FROZE("pageFroze");

    private final String value;

    FrozeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
