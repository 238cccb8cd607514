/*
 * Builds RecyclerView item holders through DataBinding on top of BaseQuickAdapter and forwards
 * item clicks and long clicks to the adapter's listeners. Ordinary item rows are inflated as
 * bindings and wrapped in BaseDataBindingViewHolder. Header, loading, footer and empty rows keep
 * the base adapter's creation path. Listener positions are converted from layout positions to data
 * indexes by subtracting the header count.
 */
package com.dortemex.android.lib.mvvm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 封装的 adapter,默认使用DataBinding
 *
 */

public abstract class BaseDataBindingAdapter<T, DB extends ViewDataBinding, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseDataBindingAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BaseDataBindingAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseDataBindingAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only data rows get a binding; the four special view types fall through to the base
        // adapter, which builds plain holders for them.
        if (viewType != HEADER_VIEW && viewType != LOADING_VIEW && viewType != FOOTER_VIEW && viewType != EMPTY_VIEW) {
            // Inflated against the parent without attaching, so the root keeps the layout
            // params declared in the item layout.
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), mLayoutResId, parent, false);
            // Runs any pending binding expressions at once, so the new holder's views are not left
            // waiting for the next frame.
            binding.executePendingBindings();
            BaseDataBindingViewHolder<ViewDataBinding> bindingViewHolder = new BaseDataBindingViewHolder<>(binding);
            // Listeners are attached only if they are already set when the holder is created, so
            // holders created earlier never pick up a listener set later.
            bindViewClickListener(bindingViewHolder);
            bindingViewHolder.setDAdapter(this);
            // Unchecked cast: VH must be BaseDataBindingViewHolder or one of its supertypes, or
            // the caller gets a ClassCastException.
            return (VH) bindingViewHolder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void bindViewClickListener(final BaseViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        final View view = viewHolder.itemView;
        if (getOnItemClickListener() != null) {
            view.setOnClickListener( v -> handleItemClick(viewHolder, v));
        }
        if (getOnItemLongClickListener() != null) {
            view.setOnLongClickListener(v ->handleItemLongClick(viewHolder, v));
        }
    }

    @SensorsDataInstrumented
    private void handleItemClick(BaseViewHolder viewHolder, View v) {
        // Layout position counts header rows, so with 2 headers a tap on layout position 5 reports
        // data index 3.
        getOnItemClickListener().onItemClick(BaseDataBindingAdapter.this, v, viewHolder.getLayoutPosition() - getHeaderLayoutCount());
        // The click is passed to the analytics auto-tracker after the item listener has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean handleItemLongClick(BaseViewHolder viewHolder, View v) {
        return getOnItemLongClickListener().onItemLongClick(BaseDataBindingAdapter.this, v, viewHolder.getLayoutPosition() - getHeaderLayoutCount());
    }
}
