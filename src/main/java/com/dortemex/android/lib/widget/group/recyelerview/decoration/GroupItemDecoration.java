package com.dortemex.android.lib.widget.group.recyelerview.decoration;

/**
 * 分组卡片里的列表分割线：每项之间一条通栏细线，最后一项下方不画。
 */
public class GroupItemDecoration extends DividerDecoration {

    public GroupItemDecoration() {
        super(0);
    }
}
