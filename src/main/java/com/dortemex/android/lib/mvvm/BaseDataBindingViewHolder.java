package com.dortemex.android.lib.mvvm;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 封装的 holder，基于 DataBinding
 */

public class BaseDataBindingViewHolder<DB extends ViewDataBinding> extends BaseViewHolder {
    private DB binding;

    public BaseDataBindingViewHolder(DB binding) {
        super(binding.getRoot());
        // Full width and wrap-content height only when the binding root was inflated without
        // a parent; otherwise it keeps the layout params its item layout declares.
        if (binding.getRoot().getLayoutParams() == null) {
            binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.binding = binding;
    }

    public DB getBinding() {
        return binding;
    }

    /**
     * Exposes the base setAdapter so the adapter can attach itself to the holders it creates.
     */
    public void setDAdapter(BaseQuickAdapter adapter){
        super.setAdapter(adapter);
    }
}
