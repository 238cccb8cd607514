package com.android.tuhukefu.widget.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tuhukefu.bean.QuickMsgBean;
import com.android.tuhukefu.callback.ItemClickCallback;
import com.dortemex.kefu.R;

import java.util.List;

/**
 * One quick message button above the input bar: shows the button name and hands the message to
 * the item click callback when tapped.
 */
public class QuickMenuViewHolder extends RecyclerView.ViewHolder {

    private final List<QuickMsgBean> quickMsgList;
    private final TextView nameView;

    public QuickMenuViewHolder(@NonNull View itemView, List<QuickMsgBean> quickMsgList) {
        super(itemView);
        this.quickMsgList = quickMsgList;
        nameView = itemView.findViewById(R.id.tv_quick_menu_name);
    }

    public void onBindViewHolder(int position, final ItemClickCallback<QuickMsgBean> listener) {
        if (quickMsgList == null || position < 0 || position >= quickMsgList.size()) {
            return;
        }
        final QuickMsgBean bean = quickMsgList.get(position);
        nameView.setText(bean == null ? "" : bean.getButtonName());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && bean != null) {
                    listener.onItemClick(bean);
                }
            }
        });
    }
}
