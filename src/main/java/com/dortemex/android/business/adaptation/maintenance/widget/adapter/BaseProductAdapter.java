package com.dortemex.android.business.adaptation.maintenance.widget.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带“加载更多”底部行的商品列表 adapter。子类提供数据行（onNew… 方法），本类在数据行之后
 * 按需追加一行底部行：footType 为 FOOT_LOADING(17) 时显示“加载中”，并在该行出现时通过
 * AdapterActionListener.onLoadMore 请求下一页；FOOT_NO_MORE(51) 时显示“没有更多了”。
 * setEnabledFoot(false) 不显示底部行。
 */
public abstract class BaseProductAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int FOOT_LOADING = 17;
    public static final int FOOT_NO_MORE = 51;
    private static final int VIEW_TYPE_FOOT = Integer.MIN_VALUE;

    protected final Activity activity;
    protected final List<T> dataList = new ArrayList<>();
    private final ProductAdapterBase.AdapterActionListener actionListener;
    private boolean enabledFoot;
    private int footType = FOOT_LOADING;

    public BaseProductAdapter(Activity activity, ProductAdapterBase.AdapterActionListener actionListener) {
        this.activity = activity;
        this.actionListener = actionListener;
    }

    public abstract RecyclerView.ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onNewBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getNewItemCount();

    public abstract int getNewItemViewType(int position);

    public List<T> getData() {
        return dataList;
    }

    public void addData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
    }

    public void clear() {
        dataList.clear();
    }

    public void setEnabledFoot(boolean enabledFoot) {
        this.enabledFoot = enabledFoot;
    }

    public void setFootType(int footType) {
        this.footType = footType;
    }

    @Override
    public int getItemCount() {
        return getNewItemCount() + (enabledFoot ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (enabledFoot && position == getNewItemCount()) {
            return VIEW_TYPE_FOOT;
        }
        return getNewItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOT) {
            TextView foot = new TextView(parent.getContext());
            foot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            foot.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            foot.setPadding(0, padding, 0, padding);
            return new RecyclerView.ViewHolder(foot) {
            };
        }
        return onNewCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_FOOT) {
            TextView foot = (TextView) holder.itemView;
            if (footType == FOOT_NO_MORE) {
                foot.setText("没有更多了");
            } else {
                foot.setText("加载中…");
                // 34 marks a page already being asked for; only 17 (a next page to load) asks again
                if (actionListener != null && footType == FOOT_LOADING) {
                    actionListener.onLoadMore();
                }
            }
            return;
        }
        onNewBindViewHolder(holder, position);
    }
}
