package com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的 adapter：datas 为当前显示的扁平行列表，行的布局 id 即 view type。
 * 每行绑定时由行（TreeNode）自己完成；创建 ViewHolder 时调用 onBindViewHolderClick 设置点击。
 */
public abstract class BaseTreeAdapter<T> extends RecyclerView.Adapter<TreeViewHolder> {

    private final List<T> datas = new ArrayList<>();
    private final CheckItem checkItem = new CheckItem();

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        getItemManager().notifyDataChanged();
    }

    public abstract BaseItemManager<T> getItemManager();

    public abstract void setItemManager(BaseItemManager<T> itemManager);

    public CheckItem getCheckItem() {
        return checkItem;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        T item = datas.get(position);
        return item instanceof TreeNode ? ((TreeNode) item).getLayoutId() : 0;
    }

    @NonNull
    @Override
    public TreeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        TreeViewHolder holder = new TreeViewHolder(view);
        onBindViewHolderClick(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TreeViewHolder holder, int position) {
        T item = datas.get(position);
        if (item instanceof TreeNode) {
            int type = holder.getType();
            ((TreeNode) item).setAdapter(this);
            ((TreeNode) item).onBindViewHolder(holder);
            // A row names its holder's kind (group, child …) as it binds: the click handling follows the kind.
            if (holder.getType() != type) {
                onBindViewHolderClick(holder);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TreeViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        T item = datas.get(position);
        if (item instanceof TreeNode) {
            ((TreeNode) item).setAdapter(this);
            ((TreeNode) item).onBindViewHolder(holder, payloads);
        }
    }

    /**
     * Default click handling: the tapped row's onClick gets its position.
     */
    public void onBindViewHolderClick(final TreeViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            if (checkItem.checkPosition(position)) {
                T item = datas.get(checkItem.getAfterCheckingPosition(position));
                if (item instanceof TreeNode) {
                    ((TreeNode) item).onClick(position);
                }
            }
        });
    }

    /**
     * Maps a layout position of the RecyclerView to an index into datas, and tells whether it
     * names a data row at all.
     */
    public class CheckItem {

        public boolean checkPosition(int position) {
            return position >= 0 && position < datas.size();
        }

        public int getAfterCheckingPosition(int position) {
            return position;
        }
    }
}
