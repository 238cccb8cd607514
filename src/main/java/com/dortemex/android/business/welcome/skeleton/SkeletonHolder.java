package com.dortemex.android.business.welcome.skeleton;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A skeleton on screen. It replaces the list's adapter with placeholder rows until {@link #hide()}
 * puts the real adapter back.
 */
public class SkeletonHolder {

    private final SkeletonBuilder builder;
    private final PlaceholderAdapter placeholderAdapter;
    private boolean showing;

    SkeletonHolder(SkeletonBuilder builder) {
        this.builder = builder;
        this.placeholderAdapter = new PlaceholderAdapter(builder);
    }

    void show() {
        builder.recyclerView.setAdapter(placeholderAdapter);
        if (builder.frozen) {
            builder.recyclerView.setLayoutFrozen(true);
        }
        showing = true;
    }

    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        builder.recyclerView.setLayoutFrozen(false);
        builder.recyclerView.setAdapter(builder.actualAdapter);
    }

    private static class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final SkeletonBuilder builder;

        PlaceholderAdapter(SkeletonBuilder builder) {
            this.builder = builder;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            float density = parent.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (12 * density);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int color = builder.colorRes != 0 ? ContextCompat.getColor(parent.getContext(), builder.colorRes) : 0xFFF5F6F7;
            int[] widths = {ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * density), (int) (120 * density)};
            for (int width : widths) {
                View bar = new View(parent.getContext());
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(color);
                drawable.setCornerRadius(4 * density);
                bar.setBackground(drawable);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (14 * density));
                params.bottomMargin = (int) (8 * density);
                row.addView(bar, params);
            }
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (builder.shimmer) {
                AlphaAnimation animation = new AlphaAnimation(1f, 0.4f);
                animation.setDuration(builder.duration);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                holder.itemView.startAnimation(animation);
            }
        }

        @Override
        public int getItemCount() {
            return builder.count;
        }
    }
}
