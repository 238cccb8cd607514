package com.dortemex.android.business.adaptation.maintenance.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 商品列表用的 RecyclerView：init 时设为纵向列表并挂上 adapter
 * （加载更多由 adapter 的底部行驱动，见 BaseProductAdapter）。
 */
public class XRecyclerView extends RecyclerView {

    public XRecyclerView(@NonNull Context context) {
        super(context);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(RecyclerView.Adapter<?> adapter, Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }
}
