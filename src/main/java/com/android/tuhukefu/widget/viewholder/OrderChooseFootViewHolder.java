package com.android.tuhukefu.widget.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Footer row of the order choice list; DynamicOrderAdapter fills its tips text on bind.
 */
public class OrderChooseFootViewHolder extends RecyclerView.ViewHolder {

    public OrderChooseFootViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
