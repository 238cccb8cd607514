package com.dortemex.android.lib.uikit.tabselect;

import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager;

/**
 * 标签栏展开面板里的流式布局，排法同 {@link FlowLayoutManager}。
 */
public class THFlowLayoutManager extends FlowLayoutManager {

    public THFlowLayoutManager() {
        super();
    }
}
