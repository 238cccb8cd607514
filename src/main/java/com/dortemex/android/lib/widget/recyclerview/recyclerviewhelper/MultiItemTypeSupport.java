package com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper;

/**
 * 多种布局的列表：按数据项与位置给出该行的布局资源 id（同一布局 id 即同一种 ViewType）。
 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(T item, int position);
}
