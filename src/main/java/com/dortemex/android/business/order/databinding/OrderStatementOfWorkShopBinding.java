/*
 * Declares the view fields, bindable variables and factory methods for the
 * layout_order_statement_binding_of_work_shop layout, while a concrete subclass such as
 * OrderCommissionBinding supplies the binding logic. The constructor stores each view it is given,
 * and inflate and bind create the concrete binding through ViewDataBinding. The two setters are
 * abstract, so each subclass decides how a new value leads to a rebind. The getters only return
 * the protected fields.
 */
package com.dortemex.android.business.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.OrderUnCheckedDetailModel;
import com.dortemex.android.business.order.viewmodel.OrderUnCheckedDetailViewModel;

/**
 * 工场工单结算
 */
public abstract class OrderStatementOfWorkShopBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final LinearLayout containerLayout;

    /**
     * Fields declared together here are filled from the constructor's parameter order, not from
     * this declaration order.
     */
    @NonNull
    public final TextView costNameText, orderDetailOtherText;

    @NonNull
    public final RelativeLayout rowDmEarnings, rowOrderCostValue, rowOther;

    /**
     * Declared early but taken as the last constructor argument.
     */
    @NonNull
    public final TextView backTotalMoneyValueText;

    @NonNull
    public final TextView distributionGrossProfitText, deductionOtherAmtText;

    @NonNull
    public final TextView outPurchaseGrossProfitText, outPurchaseCostText;

    @NonNull
    public final TextView serviceFeeAmtText, deductionServiceAmtText;

    @NonNull
    public final TextView distributionCostText;

    @NonNull
    public final TextView backTotalMoneyText;

    @NonNull
    public final TextView outPurchaseServiceFeeText, qplCostText;

    @NonNull
    public final TextView compensationAmtText, qplDetailsText;

    @Bindable
    protected OrderUnCheckedDetailViewModel orderDetailViewModel;

    @Bindable
    protected OrderUnCheckedDetailModel orderDetailModel;

    /**
     * Every view is positional, and the parameter order differs from the field declaration order.
     * Most parameters share the type TextView, so passing views in the wrong order compiles and
     * silently puts a view in the wrong field.
     */
    protected OrderStatementOfWorkShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              ConstraintLayout rootLayout, View divider1, View divider2, View divider3,
                                              LinearLayout containerLayout, TextView costNameText, TextView orderDetailOtherText,
                                              RelativeLayout rowDmEarnings, RelativeLayout rowOrderCostValue, RelativeLayout rowOther,
                                              TextView distributionGrossProfitText, TextView deductionOtherAmtText, TextView outPurchaseGrossProfitText,
                                              TextView outPurchaseCostText, TextView serviceFeeAmtText, TextView deductionServiceAmtText,
                                              TextView distributionCostText, TextView backTotalMoneyText, TextView outPurchaseServiceFeeText,
                                              TextView qplCostText, TextView compensationAmtText, TextView qplDetailsText, TextView backTotalMoneyValueText) {

        // _localFieldCount tells ViewDataBinding how many observable slots the subclass may
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.containerLayout = containerLayout;
        this.costNameText = costNameText;
        this.orderDetailOtherText = orderDetailOtherText;
        this.rowDmEarnings = rowDmEarnings;
        this.rowOrderCostValue = rowOrderCostValue;
        this.rowOther = rowOther;
        this.distributionGrossProfitText = distributionGrossProfitText;
        this.deductionOtherAmtText = deductionOtherAmtText;
        this.outPurchaseGrossProfitText = outPurchaseGrossProfitText;
        this.outPurchaseCostText = outPurchaseCostText;
        this.serviceFeeAmtText = serviceFeeAmtText;
        this.deductionServiceAmtText = deductionServiceAmtText;
        this.distributionCostText = distributionCostText;
        this.backTotalMoneyText = backTotalMoneyText;
        this.outPurchaseServiceFeeText = outPurchaseServiceFeeText;
        this.qplCostText = qplCostText;
        this.compensationAmtText = compensationAmtText;
        this.qplDetailsText = qplDetailsText;
        this.backTotalMoneyValueText = backTotalMoneyValueText;
    }

    /**
     * Abstract so each concrete binding decides whether a new value marks a dirty bit and requests
     * a rebind.
     */
    public abstract void setOrderDetailViewModel(@Nullable OrderUnCheckedDetailViewModel orderDetailViewModel);

    public abstract void setOrderDetailModel(@Nullable OrderUnCheckedDetailModel orderDetailModel);

    /**
     * Returns the last value the subclass setter stored, which may be null.
     */
    @Nullable
    public OrderUnCheckedDetailViewModel getOrderDetailViewModel() {
        return orderDetailViewModel;
    }

    @Nullable
    public OrderUnCheckedDetailModel getOrderDetailModel() {
        return orderDetailModel;
    }

    /**
     * Uses the default DataBindingComponent; with attachToParent false, parent only supplies
     * layout parameters for the root.
     */
    @NonNull
    public static OrderStatementOfWorkShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root comes back unattached.
     */
    @NonNull
    public static OrderStatementOfWorkShopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an existing view of this layout using the default component.
     */
    public static OrderStatementOfWorkShopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload that takes an explicit component. Every non-deprecated factory method
     * delegates to this overload or to one of the two below.
     */
    @Deprecated
    @NonNull
    public static OrderStatementOfWorkShopBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent,
                                                          @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_order_statement_binding_of_work_shop, parent,
                attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static OrderStatementOfWorkShopBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_order_statement_binding_of_work_shop, null,
                false, component);
    }

    /**
     * The cast assumes the view belongs to layout_order_statement_binding_of_work_shop.
     */
    @Deprecated
    public static OrderStatementOfWorkShopBinding bind(@NonNull View view, @Nullable Object component) {
        return (OrderStatementOfWorkShopBinding) bind(component, view, R.layout.layout_order_statement_binding_of_work_shop);
    }
}
