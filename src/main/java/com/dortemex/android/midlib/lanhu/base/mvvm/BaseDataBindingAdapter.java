/*
 * Adapter base that inflates each data row through data binding and wraps the binding in a
 * BaseDataBindingViewHolder, while loading, header, empty and footer rows keep the parent
 * adapter's inflation. Each created holder gets the item click and long-click listeners and a link
 * back to this adapter. Subclasses then read the binding from the holder in their convert.
 */
package com.dortemex.android.midlib.lanhu.base.mvvm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseDataBindingAdapter<T, DB extends ViewDataBinding, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseDataBindingAdapter(List<T> data) {
        super(data);
    }

    public BaseDataBindingAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseDataBindingAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // These are the parent adapter's special row types; they carry no item layout binding, so
        // the parent builds them.
        if (viewType == LOADING_VIEW || viewType == HEADER_VIEW || viewType == EMPTY_VIEW || viewType == FOOTER_VIEW) {
            return super.onCreateViewHolder(parent, viewType);
        } else {
            // Inflated against the parent without attaching, so the root keeps the layout
            // params declared in the item layout.
            DB binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), mLayoutResId, parent, false);
            // Applies any pending binding updates right away, before the holder is handed out.
            binding.executePendingBindings();
            BaseDataBindingViewHolder viewHolder = new BaseDataBindingViewHolder(binding);
            bindViewClickListener(viewHolder);
            // Links the holder to this adapter so child-click registration done through the holder
            // reaches this adapter.
            viewHolder.setDAdapter(this);
            // The cast is unchecked, so subclasses must declare VH as BaseDataBindingViewHolder or
            // one of its supertypes.
            return (VH) viewHolder;
        }
    }

    /**
     * Binds the item click and long-click listeners to the item view when they are set.
     *
     * @param baseViewHolder The view holder of the corresponding view
     */
    @Override
    protected void bindViewClickListener(BaseViewHolder baseViewHolder) {
        if (baseViewHolder == null) {
            return;
        }
        final View view = baseViewHolder.itemView;
        // Listeners are attached when a holder is created, so a listener set after rows exist does
        // not reach those holders.
        if (getOnItemClickListener() != null) {
            view.setOnClickListener(v -> onItemClicked(baseViewHolder,v));
        }
        if (getOnItemLongClickListener() != null) {
            view.setOnLongClickListener(v -> onItemLongClicked(baseViewHolder,v));
        }
    }
    private void onItemClicked(BaseViewHolder baseViewHolder,View v) {
        // Subtracting the header count turns the layout position into a data index; for example,
        // with 1 header the row at layout position 3 is reported as item 2.
        getOnItemClickListener().onItemClick(this, v, baseViewHolder.getLayoutPosition() - getHeaderLayoutCount());
    }

    private boolean onItemLongClicked(BaseViewHolder baseViewHolder,View v) {
        return getOnItemLongClickListener().onItemLongClick(this, v, baseViewHolder.getLayoutPosition() - getHeaderLayoutCount());
    }
}
