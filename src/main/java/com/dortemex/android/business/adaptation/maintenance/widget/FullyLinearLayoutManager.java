package com.dortemex.android.business.adaptation.maintenance.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 纵向 LinearLayoutManager，用于嵌在可滚动容器里、按全部内容测量高度的列表
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
