package com.dortemex.android.business.adaptation.maintenance.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 说明列表的条目间距：除最后一条外，每条下方留 8dp
 */
public class ExplainItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int space = (int) (8 * view.getResources().getDisplayMetrics().density + 0.5f);
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? space : 0);
    }
}
