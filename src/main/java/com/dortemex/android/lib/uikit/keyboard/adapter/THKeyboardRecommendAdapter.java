/*
 * Shows recommended inputs as text items in a RecyclerView, each inflated from one layout and
 * bound to its model's display text. Taps on an item's text view go to the listener given at
 * construction, with the position, view and model. onBindViewHolder logs an error and returns
 * without binding when the list is null, the position is out of range or the item is null.
 */
package com.dortemex.android.lib.uikit.keyboard.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.keyboard.model.THKeyboardRecommendInputModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.util.List;

public class THKeyboardRecommendAdapter extends RecyclerView.Adapter<THKeyboardRecommendAdapter.RecommendViewHolder> {
    /**
     * Kept by reference, not copied, so the caller's later changes to the list only appear after
     * the adapter is notified.
     */
    private List<THKeyboardRecommendInputModel> models;
    private final String tag = this.getClass().getName();

    public interface OnItemClickListener2 {
        void onItemClick(int pos, View view, THKeyboardRecommendInputModel recommendModel);
    }

    /**
     * May be null; notifyItemClick then does nothing.
     */
    private OnItemClickListener2 listener;

    public THKeyboardRecommendAdapter(List<THKeyboardRecommendInputModel> list, OnItemClickListener2 listener) {
        this.models = list;
        this.listener = listener;
    }

    private void notifyItemClick(int pos, THKeyboardRecommendInputModel recommendModel, View view) {
        if (listener != null) {
            listener.onItemClick(pos, view, recommendModel);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no items are shown.
        return models != null ? models.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder holder, final int position) {
        if (ObjectUtil.checkNull(models)) {
            Log.e(tag, "onBindViewHolder: mList is null!");
            return;
        }

        if (position < 0 || position >= models.size()) {
            Log.e(tag, "onBindViewHolder: pos is out of range!");
            return;
        }

        THKeyboardRecommendInputModel recommendInputItem = models.get(position);
        if (ObjectUtil.checkNull(recommendInputItem)) {
            Log.e(tag, "onBindViewHolder: recommendInputItem is null!");
            return;
        }

        holder.textView.setText(recommendInputItem.getShowText());
        // The lambda captures the position and item at bind time, so a click reports those values
        // as they were when bound.
        holder.textView.setOnClickListener(view -> notifyItemClick(position, recommendInputItem, view));
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new RecommendViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.uikit_tuhu_item_keyboard_number_recommond, viewGroup, false));
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id. This only matters when stable ids are turned on, and this
        // class does not turn them on.
        return position;
    }

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {

        private THTextView textView;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so later binds do not search the view tree again.
            textView = itemView.findViewById(R.id.tv_utikn_recommend_item);
        }
    }
}
