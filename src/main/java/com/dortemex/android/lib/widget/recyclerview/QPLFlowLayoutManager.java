package com.dortemex.android.lib.widget.recyclerview;

import android.content.Context;

/**
 * 汽配标签用的流式布局，排法同 {@link FlowLayoutManager}。
 */
public class QPLFlowLayoutManager extends FlowLayoutManager {

    /**
     * @param scrollEnabled 内容超出时能否竖向滑动
     */
    public QPLFlowLayoutManager(Context context, boolean scrollEnabled) {
        super(scrollEnabled);
    }
}
