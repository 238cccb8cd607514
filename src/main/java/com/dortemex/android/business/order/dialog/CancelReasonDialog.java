/*
 * Shows a centered dialog that asks the user for an order-cancellation reason and hands the
 * trimmed text to an OrderDetailCallback. newInstance sizes and configures the dialog, setData
 * stores the callback, and bindData wires the input and the two buttons once a view holder is
 * supplied. Confirm closes the dialog only after a non-empty reason has reached a callback.
 */
package com.dortemex.android.business.order.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;

/**
 * @desc 取消订单填写理由弹窗
 */
public class CancelReasonDialog extends BaseDialog {

    /**
     * Receives the reason; it stays null until setData is called, and while it is null the confirm
     * button neither reports nor closes the dialog.
     */
    private OrderDetailCallback listener;
    private TextView cancelButton, confirmButton;
    private EditText reasonInput; //取消原因

    /**
     * 取消下单取消按钮
     */
    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * 点击“确认”按钮
     */
    private void onConfirmClick(View view) {
        // Whitespace is trimmed first, so an input of only spaces counts as empty and shows the
        // toast, while "  late  " is passed on as "late".
        String cancelReason = reasonInput.getText().toString().trim();
        if (cancelReason.length() == 0) {
            ToastUtil2.getInstance().showShort(BaseApplication.getInstance().getApplicationContext(), "理由不能为空");
        } else {
            if (null != listener) {
                listener.onDialogClick(reasonInput.getText().toString().trim());
                dismiss();
            }
        }

    }

    /**
     * 确认页面上显示的内容
     *
     * @param viewHolder 页面上的view的集合
     */
    private void initViewData(ViewHolder viewHolder) {
        reasonInput = (EditText) viewHolder.getView(R.id.et_order_cancel_reason);
        cancelButton = (TextView) viewHolder.getView(R.id.tv_cancel_reason_cancel);
        confirmButton = (TextView) viewHolder.getView(R.id.tv_cancel_reason_confirm);

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);

        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 对话框初始化Configs参数
     *
     * @return 返回对话框
     */
    public static CancelReasonDialog newInstance() {
        CancelReasonDialog dialogFragment = new CancelReasonDialog();
        // The width is 70% of the screen width, e.g. 756 pixels on a 1080-pixel-wide screen; no
        // extra arguments are passed.
        dialogFragment.configs(-1, R.layout.layout_order_dialog_cancel_reason, (int) (ScreenUtils2.getScreenWidth(DeviceIdHelper.getApplicationContext()) * 0.7), -2, BaseDialog.LayoutIndexs.Center, null);
        return dialogFragment;
    }

    @Override
    public void bindData(ViewHolder viewHolder) {
        // Views are looked up and click listeners set only when a holder is supplied; a null
        // holder leaves the buttons unwired.
        if (null != viewHolder) {
            initViewData(viewHolder);
        }
    }

    public void setData(OrderDetailCallback listener) {
        this.listener = listener;
    }
}
