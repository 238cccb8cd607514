package com.dortemex.android.thbase.lanhu;

/**
 * Flow (wrapping) list layout under the name the older screens use; the layout is done by
 * {@link com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager}.
 */
public class FlowLayoutManager extends com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager {

    public FlowLayoutManager() {
        super();
    }

    public FlowLayoutManager(boolean scrollEnabled) {
        super(scrollEnabled);
    }
}
