package com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper;

/**
 * 列表辅助类型。
 */
public final class RecyclerViewHelper {

    private RecyclerViewHelper() {
    }

    /** 整行点击，参数为点击行的位置 */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
