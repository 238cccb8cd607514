/*
 * Shows a reusable purchase prompt for a storage battery in one of three states: asking the user
 * to apply, warning about purchases that are still unfinished, or confirming a successful
 * purchase. A single QMUIDialog is inflated once in the constructor, and each show method rewrites
 * the texts, fonts and visibilities of the same views before displaying it. Because the views are
 * reused, each show method sets every visibility its state needs instead of relying on earlier
 * calls. Button taps are forwarded to the BatteryPurchaseListener and then reported to the click
 * tracker.
 */
package com.dortemex.android.business.adaptation.maintenance.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

/**
 * 申请蓄电池弹窗
 */
public class BatteryApplyDialog {

    /**
     * The one dialog instance shared by all three show methods; the view fields below are looked
     * up from it once, in initViews.
     */
    private QMUIDialog dialog;
    private ImageView errorIcon;
    private TextView titleText;
    private TextView msg1Text;
    private TextView msg2Text;
    private TextView msg3Text;
    private ButtonBgUi confirmButton;
    private ButtonBgUi cancelButton;
    private ButtonBgUi okButton;
    private View dividerLine;

    /**
     * Set through setClickBatteryPurchase; the click handlers call it without a null check, so it
     * must be set before any button can be tapped.
     */
    private BatteryPurchaseListener listener;

    public BatteryApplyDialog(Context context) {
        initViews(context);
    }

    /**
     * 隐藏界面布局
     */
    private void resetViews() {
        // Hides the three buttons and the error icon and blanks the title and first two messages,
        // so the next show call starts from empty text; msg3 and the divider are not touched here,
        // and each show method sets them itself.
        confirmButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        errorIcon.setVisibility(View.GONE);
        titleText.setText("");
        msg1Text.setText("");
        msg2Text.setText("");
    }

    private void initViews(Context context) {

        dialog = new QMUIDialog.CustomDialogBuilder(context)
                .setLayout(R.layout.layout_battery_purchase_apply_dialog)
                .create();

        errorIcon = dialog.findViewById(R.id.iv_error);
        titleText = dialog.findViewById(R.id.tv_dialog_title);
        msg1Text = dialog.findViewById(R.id.tv_dialog_msg1);
        msg2Text = dialog.findViewById(R.id.tv_dialog_msg2);
        msg3Text = dialog.findViewById(R.id.tv_dialog_msg3);
        cancelButton = dialog.findViewById(R.id.btn_cancel);
        confirmButton = dialog.findViewById(R.id.bt_confirm);
        okButton = dialog.findViewById(R.id.bt_ok);
        dividerLine = dialog.findViewById(R.id.view_line1);

        // Each handler calls the listener first and then reports the click to the analytics
        // tracker.
        cancelButton.setOnClickListener(v -> {
            listener.cancelApply();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        confirmButton.setOnClickListener(v -> {
            listener.confirmApply();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        okButton.setOnClickListener(v -> {
            listener.applyOk();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void dismissDialog() {
        // Clears and dismisses only while the dialog is visible, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            resetViews();
            dialog.dismiss();
        }
    }

    public void setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
    }

    public void setClickBatteryPurchase(BatteryPurchaseListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Skips show when the dialog is already visible, so switching content while it is open
        // only updates the views.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 展示蓄电池申请弹窗
     */
    public void showBatteryApply(String title, String msg1, String msg2,
                                 String confirm, String cancel) {
        // Sets every view state of the apply layout, because these views may still carry the state
        // left by another show method.
        msg3Text.setVisibility(View.VISIBLE);
        errorIcon.setVisibility(View.GONE);
        titleText.setText(title);
        msg1Text.setText(msg1);
        msg2Text.setText(msg2);
        cancelButton.setText(cancel);
        confirmButton.setText(confirm);
        okButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        msg1Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        msg2Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * 已采购，弹窗提示
     *
     * @param num            未完成的采购数量
     */
    public void showBatteryApplyExist(int num, String msg, String confirm, String cancel) {
        errorIcon.setVisibility(View.VISIBLE);
        msg3Text.setVisibility(View.VISIBLE);
        // Builds HTML in which the count has its own font colour; for example, num 2 renders the
        // middle segment as "2条" between the two surrounding phrases.
        String text = "<font color=\"#27313e\">您有</font><font color=\"#F95355\">"+
                num
                +"条</font><font color=\"#27313e\">未完成的蓄电池快送采购，请注意检查避免重复。</font>";
        Spanned spanned = null;
        // The two-argument Html.fromHtml only exists from API 24 (N); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(text);
        }
        titleText.setVisibility(View.GONE);
        msg1Text.setText(spanned);
        msg2Text.setText(msg);
        msg1Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        msg2Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        okButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
        show();
    }

    /**
     * 采购成功提示
     *
     * @param taskNo   任务号
     */
    public void showBatteryApplySuccess(String title, String taskNo, String msg1,
                                        String confirm) {
        errorIcon.setVisibility(View.GONE);
        titleText.setText(title);
        String text = "任务号: " + taskNo;
        msg1Text.setText(text);
        msg1Text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        msg2Text.setText(msg1);
        msg2Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // The success state shows only the ok button and hides confirm, cancel, the divider and
        // msg3.
        okButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        okButton.setText(confirm);
        okButton.setText("查看采购任务");
        cancelButton.setVisibility(View.VISIBLE);
        msg3Text.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        show();
    }

    /**
     * Each method matches one button: cancelApply for cancel, confirmApply for confirm, and
     * applyOk for the ok button shown after a successful purchase.
     */
    public interface BatteryPurchaseListener {
        /**
         * 取消采购蓄电池
         */
        void cancelApply();

        /**
         * 确认采购蓄电池
         */
        void confirmApply();

        /**
         * 查看采购任务
         */
        void applyOk();

    }
}
