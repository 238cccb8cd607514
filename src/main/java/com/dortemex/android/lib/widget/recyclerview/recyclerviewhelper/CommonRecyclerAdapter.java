package com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：单一布局（构造时给 layoutId）或按 {@link MultiItemTypeSupport} 每行选布局。
 * 子类在 {@link #convert(RecyclerViewHolder, Object)} 里绑定数据；整行点击回调
 * {@link RecyclerViewHelper.OnItemClickListener}。
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final Context mContext;
    protected List<T> mData;
    protected final LayoutInflater mInflater;
    private int mLayoutId;
    private MultiItemTypeSupport<T> mMultiItemTypeSupport;
    private RecyclerViewHelper.OnItemClickListener mOnItemClickListener;

    public CommonRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data == null ? new ArrayList<>() : data;
        this.mInflater = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
    }

    public CommonRecyclerAdapter(Context context, List<T> data, MultiItemTypeSupport<T> multiItemTypeSupport) {
        this(context, data, 0);
        this.mMultiItemTypeSupport = multiItemTypeSupport;
    }

    public abstract void convert(RecyclerViewHolder holder, T item);

    public void setOnItemClickListener(RecyclerViewHelper.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemTypeSupport != null) {
            // 布局 id 直接作 ViewType，创建时按它加载布局
            return mMultiItemTypeSupport.getLayoutId(mData.get(position), position);
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = mMultiItemTypeSupport != null ? viewType : mLayoutId;
        View itemView = mInflater.inflate(layoutId, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert((RecyclerViewHolder) holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
