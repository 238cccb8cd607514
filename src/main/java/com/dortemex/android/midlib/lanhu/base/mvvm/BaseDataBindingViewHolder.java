package com.dortemex.android.midlib.lanhu.base.mvvm;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BaseDataBindingViewHolder<DB extends ViewDataBinding> extends BaseViewHolder {

    private DB binding;

    public BaseDataBindingViewHolder(DB binding) {
        super(binding.getRoot());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, needed only when the binding was
        // inflated without a parent.
        if (binding.getRoot().getLayoutParams() == null) {
            binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }
        this.binding = binding;
    }

    /**
     * Links the holder back to its adapter so child-click handling can reach the adapter's
     * listeners.
     */
    public void setDAdapter(BaseQuickAdapter adapter) {
        super.setAdapter(adapter);
    }

    public DB getBinding() {
        return binding;
    }
}
