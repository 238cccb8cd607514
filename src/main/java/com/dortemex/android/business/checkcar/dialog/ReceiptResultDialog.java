/*
 * Shows the outcome of a receipt submission as a centred dialog with a message and one or two
 * buttons built from the result's fail items, plus an optional tip row with a success or failure
 * icon. Callers create it with newInstance, then call setData, setIconTipShow and setIsSuccess
 * before bindData runs, because bindData reads those fields to fill the views. A button tap
 * reports the chosen item's code and route to the ResultCallback, and the right button also
 * reports whether the left item's code is confirm.
 */
package com.dortemex.android.business.checkcar.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.deliver_car_report.model.ReceiptFailItemModel;
import com.dortemex.android.business.checkcar.deliver_car_report.model.ReceiptMergeCheckResultModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.uikit.divider.THDividerView;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

/**
 * description :  收银完成检查单结果界面
 *
 */
public class ReceiptResultDialog extends BaseDialog {
    //成功的标识
    private boolean success = false;
    /**
     * Source of the message and button items; when null, only the tip row is filled and the
     * buttons keep their layout defaults.
     */
    private ReceiptMergeCheckResultModel checkResult;
    private ResultCallback callback;
    //关注公众号tips是否显示
    private boolean iconTipShow = false;
    /**
     * Taken from the activity in setData and used to look up button colours, so setData must come
     * before binding when fail items exist.
     */
    private Context context;

    /**
     * Sets up the one-or-two-button layout, wrap-content size, centred position and an empty
     * Bundle; the dialog still needs its data from the setters.
     */
    public static ReceiptResultDialog newInstance() {
        ReceiptResultDialog dialog = new ReceiptResultDialog();
        Bundle bundle = new Bundle();
        dialog.configs(
                -1,
                R.layout.business_check_car_dialog_receipt_one_or_two_btn,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                LayoutIndexs.Center,
                bundle);
        return dialog;
    }
    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        // With a null holder, nothing is bound and the views keep their layout state.
        if (holder != null) {
            initViewData(holder);
        }
    }
    /**
     * actionCode is the tapped item's code and action its route address; isDirectSign is true only
     * for a right-button tap whose left item code is confirm.
     */
    public interface ResultCallback {
        void callback(String actionCode,String action,boolean isDirectSign);
    }

    private void initViewData(ViewHolder holder) {
        TextView contentView = (TextView) holder.getView(R.id.tv_drar_content);
        TextView btnLeftView = (TextView) holder.getView(R.id.tv_drar_btn_left);
        TextView btnRightView = (TextView) holder.getView(R.id.tv_drar_btn_right);
        THDividerView dividerView = (THDividerView) holder.getView(R.id.dv_drar_line);
        // The tip row is hidden unless iconTipShow is set; success then picks the green tick with
        // the success text, or else the red close icon with the failure text.
        holder.getView(R.id.ll_drar_public_account_tip).setVisibility(iconTipShow ? View.VISIBLE : View.GONE);
        if (iconTipShow) {
            TextView iconView = (TextView) holder.getView(R.id.tv_drar_public_account_tip_icon);
            TextView iconTextView = (TextView) holder.getView(R.id.tv_drar_public_account_tip_icon_text);
            iconView.setTextColor(getResources().getColor(success ? R.color.green500 : R.color.red500));
            iconView.setText(getResources().getString(success ? R.string.uikit_icon_mianxing_gouxuan : R.string.uikit_icon_mianxing_shanchu_guanbi));
            iconTextView.setTextColor(getResources().getColor(success ? R.color.green500 : R.color.red500));
            iconTextView.setText(getResources().getString(success ? R.string.business_check_car_public_account_send_success : R.string.business_check_car_public_account_send_fail));
        }

        if (checkResult != null) {
            contentView.setText(checkResult.getFailMessage());
            List<ReceiptFailItemModel> failItem = checkResult.getFailItem();
            // Only the first item is needed for any button; it drives the left button, whose label
            // falls back to 取消 when the item name fails the check.
            if (ObjectUtil.checkNotNull(failItem) && ObjectUtil.checkNotNull(failItem.get(0))) {
                final ReceiptFailItemModel model = failItem.get(0);
                btnLeftView.setText(ObjectUtil.checkNotNull(model.getItemName()) ? model.getItemName() : "取消");
                // Highlight picks blue bold text, otherwise grey regular text, and the right
                // button below uses the same rule.
                btnLeftView.setTextColor(context.getResources().getColor(model.isHighlight() ? R.color.blue500 : R.color.gray500));
                btnLeftView.setTypeface(model.isHighlight() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                btnLeftView.setOnClickListener(it -> onLeftClick(model, it));

                // A usable second item adds the right button and the divider; with one item, both
                // stay hidden so the left button stands alone. For example, items [cancel,
                // confirm] give two buttons, and [ok] gives one.
                if (failItem.size() > 1 && ObjectUtil.checkNotNull(failItem.get(1))) {
                    // Despite its name, firstModel holds the second item, at index 1.
                    final ReceiptFailItemModel firstModel = failItem.get(1);
                    btnRightView.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    btnRightView.setText(ObjectUtil.checkNotNull(firstModel.getItemName()) ? firstModel.getItemName() : "取消");
                    btnRightView.setTextColor(context.getResources().getColor(firstModel.isHighlight() ? R.color.blue500 : R.color.gray500));
                    btnRightView.setTypeface(firstModel.isHighlight() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    // Both items are passed, so the tap can report whether the left item's code is
                    // confirm.
                    btnRightView.setOnClickListener(it -> onRightClick(firstModel, model, it));
                } else {
                    btnRightView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                }
            }
        }
    }

    // 第三个参数取左侧按钮选项的标识是否为确认
    @SensorsDataInstrumented
    private void onRightClick(final ReceiptFailItemModel firstModel, final ReceiptFailItemModel model, View it) {
        if (callback != null) {
            // Example: a left item with code confirm and a right item with code sign give
            // callback("sign", the sign item's route, true).
            callback.callback(firstModel.getCode(), firstModel.getRouteToUrl(), "confirm".equals(model.getCode()));
        }
        // The tap is tracked for analytics after the callback, even when no callback is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    @SensorsDataInstrumented
    private void onLeftClick(final ReceiptFailItemModel model, View it) {
        if (callback != null) {
            // A left tap always reports false as the direct-sign flag.
            callback.callback(model.getCode(), model.getRouteToUrl(),false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    /**
     * Stores the activity as the context for colour lookup, together with the result and the
     * callback; call it before the dialog binds its views.
     */
    public void setData(Activity activity, ReceiptMergeCheckResultModel checkResult, ResultCallback callback) {
        this.context = activity;
        this.checkResult = checkResult;
        this.callback = callback;
    }

    public void setIconTipShow(boolean iconTipShow) {
        this.iconTipShow = iconTipShow;
    }

    /**
     * Only affects the tip row's icon and text, so it has no effect unless iconTipShow is true.
     */
    public void setIsSuccess(boolean isSuccess) {
        this.success = isSuccess;
    }
}
