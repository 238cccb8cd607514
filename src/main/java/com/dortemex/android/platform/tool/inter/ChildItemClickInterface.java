package com.dortemex.android.platform.tool.inter;

/**
 * 列表子项中的点击：所在项位置、子项位置和被点击的 view id
 */
public interface ChildItemClickInterface {

    void onChildItemClick(int position, int childPosition, int clickId);
}
