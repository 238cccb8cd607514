/*
 * Shows a message's self-help menu entries in a RecyclerView. setMenuList supplies the items and
 * refreshes the list. Each bind loads the icon, sets the name, wires a debounced click to the chat
 * event listener and reports a menu-show event keyed by the message id.
 */
package com.android.tuhukefu.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.SelfHelpMenuBean;
import com.android.tuhukefu.listener.ChatEventListener;
import com.android.tuhukefu.utils.ClickUtils;
import com.android.tuhukefu.utils.ImageLoader2;
import com.android.tuhukefu.utils.track.KeFuTracker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

import java.util.List;

public class SelfHelpMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setMenuList is called; until then the adapter reports zero items.
     */
    List<SelfHelpMenuBean> menuList;

    private KeFuMessage message;
    private ChatEventListener listener;
    private Context context;

    public SelfHelpMenuAdapter(KeFuMessage message, ChatEventListener listener, Context context) {
        this.message = message;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(context).inflate(R.layout.kefu_item_help_menu, parent, false);
        return new com.android.tuhukefu.widget.adapter.SelfHelpMenuAdapter.SelfHelpMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry returns before any view is touched.
        final SelfHelpMenuBean bean = menuList.get(position);
        if (bean == null) {
            return;
        }
        // The holder keeps no view references, so the three views are looked up on every bind.
        ImageView menuIcon = holder.itemView.findViewById(R.id.iv_menu_icon);
        TextView menuName = holder.itemView.findViewById(R.id.tv_menu_name);
        ViewGroup contentLay = holder.itemView.findViewById(R.id.ll_content);

        // The image loader is called only for a non-empty URL.
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            ImageLoader2.display(context, menuIcon, bean.getImageUrl());
        }

        menuName.setText(bean.getName());

        // 点击事件
        if (listener != null) {
            // Without a listener, no click handler is set on the content area.
            contentLay.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 防重复点击
                    if (ClickUtils.isFastClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    listener.onSelfHelpMenuClick(bean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Runs on every bind, so a row scrolled back into view reports another show event; message
        // must be non-null here.
        KeFuTracker.getInstance().trackMenuShowElement(context, KeFuTracker.TYPE_MENU, message.getMsgId(), bean.getName());
    }

    public void setMenuList(List<SelfHelpMenuBean> menuList) {
        this.menuList = menuList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return menuList == null ? 0 : menuList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share a single view type.
        return 0;
    }

    public class SelfHelpMenuViewHolder extends RecyclerView.ViewHolder {
        public SelfHelpMenuViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
