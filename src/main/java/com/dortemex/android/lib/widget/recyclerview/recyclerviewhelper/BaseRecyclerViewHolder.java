package com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 与 {@link BaseViewHolder} 相同：按 id 查找并缓存子 View。
 */
public class BaseRecyclerViewHolder extends BaseViewHolder {

    public BaseRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
