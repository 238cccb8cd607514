/*
 * Shows a bottom picker dialog listing deposit renewal options and reports the chosen option's
 * zero-based index to a DepositRenewSelectListener. setData must run before binding, because
 * initViewData reads the option array that setData builds. The picker then maps the options to the
 * values 1 to n.
 */
package com.dortemex.android.business.order.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.view.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * @desc 押金续租选择弹窗
 */
public class DepositRenewDialog extends BaseDialog {

    private DepositRenewSelectListener listener;
    private TextView cancelButton, confirmButton;
    private NumberPicker picker;
    private String[] items;
    //上下文
    private Activity activity;

    /**
     * 取消按钮
     */
    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * 点击“确认”按钮
     */
    private void onConfirmClick(View view) {
        // Picker values run from 1 to the option count, so subtracting one gives the array index,
        // e.g. value 3 becomes index 2.
        int pos = picker.getValue()-1;
        listener.onSelectDepositRenewItem(pos);
        dismiss();
    }

    /**
     * 确认页面上显示的内容
     *
     * @param viewHolder 页面上的view的集合
     */
    private void initViewData(ViewHolder viewHolder) {
        // Without options nothing is looked up or wired, so neither button responds.
        if(ObjectUtil.checkNull(items)){
            return;
        }
        cancelButton = (TextView) viewHolder.getView(R.id.tv_deposit_renew_cancel);
        confirmButton = (TextView) viewHolder.getView(R.id.tv_deposit_renew_confirm);
        picker = (NumberPicker) viewHolder.getView(R.id.np_product);
        Calendar calendar = Calendar.getInstance();
        picker.setMaxValue(items.length);
        picker.setMinValue(1);
        // The picker starts near the middle: with 5 options the value is 5/2+1 = 3, the third
        // option; with 4 options it is also 3.
        picker.setValue(((items.length)/2)+1);
        picker.setDisplayedValues(items);
        // Wrapping is turned off so scrolling stops at the first and last option.
        picker.setWrapSelectorWheel(false);
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * 对话框初始化Configs参数
     *
     * @return 返回对话框
     */
    public static DepositRenewDialog newInstance() {
        DepositRenewDialog dialogFragment = new DepositRenewDialog();
        dialogFragment.configs(-1, R.layout.layout_order_dialog_deposit_renew, -1, -2, BaseDialog.LayoutIndexs.Bottom, null);
        return dialogFragment;
    }

    @Override
    public void bindData(ViewHolder viewHolder) {
        if (null != viewHolder) {
            initViewData(viewHolder);
        }
    }

    public void setData(Activity activity,ArrayList<String> res, DepositRenewSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        // A null list leaves items unset, which later makes initViewData return early.
        if(ObjectUtil.checkNotNull(res)){
            items = res.toArray(new String[res.size()]);
        }
    }
}
