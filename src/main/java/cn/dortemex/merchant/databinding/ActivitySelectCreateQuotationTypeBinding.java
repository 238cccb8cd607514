package cn.dortemex.merchant.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.dortemex.merchant.quotationv2.viewmodel.SelectCreateQuotationTypeViewModel;

/**
 * Binding of activity_select_create_quotation_type: the title bar, and three choices of how a quotation is created
 * that call the bound SelectCreateQuotationTypeViewModel.
 */
public abstract class ActivitySelectCreateQuotationTypeBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout titleBar;

    @Bindable
    protected SelectCreateQuotationTypeViewModel viewModel;

    protected ActivitySelectCreateQuotationTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                       RelativeLayout titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
    }

    public abstract void setViewModel(@Nullable SelectCreateQuotationTypeViewModel viewModel);

    @Nullable
    public SelectCreateQuotationTypeViewModel getViewModel() {
        return viewModel;
    }
}
