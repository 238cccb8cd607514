package com.dortemex.android.business.welcome.skeleton;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表骨架屏：数据加载前用占位行代替列表内容，{@link SkeletonHolder#hide()} 后恢复真实的 adapter。
 */
public class SkeletonBuilder {

    final RecyclerView recyclerView;
    RecyclerView.Adapter<?> actualAdapter;
    boolean shimmer = true;
    int colorRes;
    int angle = 20;
    boolean frozen = true;
    int duration = 1000;
    int count = 10;

    private SkeletonBuilder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static SkeletonBuilder bind(RecyclerView recyclerView) {
        return new SkeletonBuilder(recyclerView);
    }

    /**
     * The adapter put back on the list when the skeleton is hidden.
     */
    public SkeletonBuilder adapter(RecyclerView.Adapter<?> adapter) {
        this.actualAdapter = adapter;
        return this;
    }

    public SkeletonBuilder shimmer(boolean shimmer) {
        this.shimmer = shimmer;
        return this;
    }

    public SkeletonBuilder color(@ColorRes int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    /**
     * Angle of the shimmer sweep in degrees (0-30).
     */
    public SkeletonBuilder angle(int angle) {
        this.angle = angle;
        return this;
    }

    /**
     * Whether the list is kept from scrolling while the skeleton shows.
     */
    public SkeletonBuilder frozen(boolean frozen) {
        this.frozen = frozen;
        return this;
    }

    public SkeletonBuilder duration(int duration) {
        this.duration = duration;
        return this;
    }

    public SkeletonBuilder count(int count) {
        this.count = count;
        return this;
    }

    public SkeletonHolder show() {
        SkeletonHolder holder = new SkeletonHolder(this);
        holder.show();
        return holder;
    }
}
