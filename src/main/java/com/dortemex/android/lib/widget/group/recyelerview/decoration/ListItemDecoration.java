package com.dortemex.android.lib.widget.group.recyelerview.decoration;

/**
 * 普通列表的分割线：每项之间一条左侧缩进的细线，最后一项下方不画。
 */
public class ListItemDecoration extends DividerDecoration {

    public ListItemDecoration() {
        super();
    }
}
