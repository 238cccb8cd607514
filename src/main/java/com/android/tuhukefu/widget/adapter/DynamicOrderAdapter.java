/*
 * Lists order regions in a RecyclerView with an optional trailing tips footer. getItemCount adds
 * one row when tipsInfo is non-empty, and getItemViewType marks that last row as the footer.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either binds an order row
 * with its click handlers or writes the tips text. Clicking an order row or its hot-url view
 * passes the region's hot URL and the activity to the SDK manager.
 */
package com.android.tuhukefu.widget.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tuhukefu.KeFuSdkManager;
import com.android.tuhukefu.bean.DynamicOrderDataRegionBean;
import com.android.tuhukefu.callback.ItemClickCallback;
import com.android.tuhukefu.widget.viewholder.OrderChooseFootViewHolder;
import com.android.tuhukefu.widget.viewholder.OrderChooseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

import java.util.List;

public class DynamicOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FragmentActivity activity;
    private final LayoutInflater inflater;
    private final List<DynamicOrderDataRegionBean> dataList;
    /**
     * View type for the tips footer; ordinary order rows use the default type from the superclass.
     */
    private final int footViewType = 1;
    private ItemClickCallback<DynamicOrderDataRegionBean> itemClickListener;
    private String tipsInfo;

    public DynamicOrderAdapter(FragmentActivity activity, List<DynamicOrderDataRegionBean> list) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        dataList = list;
    }

    /**
     * Treats a null list as empty, so the counts below never dereference null.
     */
    private int getDataSize() {
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public int getItemCount() {
        // Example: with 3 regions and tipsInfo set the count is 4; with tipsInfo null or empty it
        // stays 3.
        return TextUtils.isEmpty(tipsInfo) ? getDataSize() : getDataSize() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // position + 1 == size + 1 reduces to position == size, the index just past the data. With
        // 3 regions only position 3 is the footer, and only while tipsInfo is non-empty.
        if (!TextUtils.isEmpty(tipsInfo) && (position + 1 == getDataSize() + 1)) {
            return footViewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderChooseViewHolder) {
            OrderChooseViewHolder orderChooseViewHolder = (OrderChooseViewHolder) holder;
            orderChooseViewHolder.onBindViewHolder(position, itemClickListener);
            // Listeners are attached on every bind and look up the region at click time through
            // getBindingAdapterPosition, so they use the row's current position rather than the
            // one captured at bind.
            orderChooseViewHolder.hotUrlView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The Sensors tracking call runs on every exit path, including the early
                    // return for a null region, so each click is recorded once.
                    DynamicOrderDataRegionBean region = dataList.get(holder.getBindingAdapterPosition());
                    if (region == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    String hotUrl = region.getHotUrl();
                    if (!TextUtils.isEmpty(hotUrl)) {
                        KeFuSdkManager.getInstance().urlMessageClickCallback(hotUrl, activity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            orderChooseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    DynamicOrderDataRegionBean region = dataList.get(holder.getBindingAdapterPosition());
                    if (region == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    String hotUrl = region.getHotUrl();
                    if (!TextUtils.isEmpty(hotUrl)) {
                        KeFuSdkManager.getInstance().urlMessageClickCallback(hotUrl, activity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof OrderChooseFootViewHolder) {
            // Footer rows have no data item and only show the current tipsInfo text.
            TextView textView = holder.itemView.findViewById(R.id.tv_tips);
            textView.setText(tipsInfo);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == footViewType) {
            View view = inflater.inflate(R.layout.kefu_view_holder_order_choose_foot_view, parent, false);
            return new OrderChooseFootViewHolder(view);
        }
        View view = inflater.inflate(R.layout.kefu_view_holder_order_choose, parent, false);
        return new OrderChooseViewHolder(view, dataList);
    }

    public void setOnItemClickListener(ItemClickCallback<DynamicOrderDataRegionBean> listener) {
        itemClickListener = listener;
    }

    /**
     * Only stores the text; the footer appears or disappears when the RecyclerView next asks for
     * counts and types.
     */
    public void setTipsInfo(String info) {
        tipsInfo = info;
    }
}
