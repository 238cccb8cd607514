/*
 * Shows a centered confirm dialog whose title, message and tips come from an OrderAdapterTips
 * passed to newInstance, and forwards the button choice to a ConfirmCallback. The tips travel in
 * the argument Bundle under "mData" and are read back through getOtherData when the views are
 * bound.
 */
package com.dortemex.android.business.order.dialog;

import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderAdapterTips;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import app.callback2.ConfirmCallback;

/**
 * @ClassName OrderTipsDialog
 * @Description 订单提示确认对话框
 */
public class OrderTipsDialog extends BaseDialog {

    private ConfirmCallback listener;
    private OrderAdapterTips tips;

    private void bindButtons(ViewHolder viewHolder) {

        View.OnClickListener l = this::onCancelClick;

        viewHolder.getView(R.id.btn_cancel).setOnClickListener(l);
        viewHolder.getView(R.id.btn_confirm).setOnClickListener(this::onConfirmClick);
    }

    private void onCancelClick(View view) {
        // Both buttons notify the listener, if one is set, before closing, so the dialog still
        // closes when no listener is set.
        if (null != listener) listener.onCancel();
        dismiss();
    }

    private void onConfirmClick(View view) {

        if (null != listener) listener.onConfirm();
        dismiss();
    }

    /**
     * 确认页面上显示的内容
     *
     * @param viewHolder 页面上的view的集合
     */
    private void initViewData(ViewHolder viewHolder) {
        tips = (OrderAdapterTips) getOtherData().getSerializable("mData");
        // A null tips object leaves the three text views unchanged.
        if (null != tips) {
            viewHolder.getTextView(R.id.tv_title).setText(tips.getTitle());

            viewHolder.getTextView(R.id.tv_message).setText(tips.getMessage());
            viewHolder.getTextView(R.id.tv_tips).setText(tips.getTips());
        }
    }

    /**
     * 对话框初始化Configs参数
     *
     * @return 返回对话框
     */
    public static OrderTipsDialog newInstance(OrderAdapterTips tips) {
        OrderTipsDialog dialogFragment = new OrderTipsDialog();
        Bundle args = new Bundle();
        // The key must match the one read in bindData and initViewData.
        args.putSerializable("mData", tips);
        dialogFragment.configs(-1, R.layout.business_order_dialog, -1, -1, BaseDialog.LayoutIndexs.Center, args);
        return dialogFragment;
    }

    @Override
    public void bindData(ViewHolder viewHolder) {
        tips = (OrderAdapterTips) getOtherData().getSerializable("mData");
        if (null != viewHolder) {
            initViewData(viewHolder);
            // Text is filled before the buttons are wired; neither happens for a null holder.
            bindButtons(viewHolder);
        }
    }

    public void setData(ConfirmCallback listener) {
        this.listener = listener;
    }

}
