/*
 * Shows a buyout withdrawal dialog with a subtitle, an amount and a message taken from a
 * WithdrawalResult, and a single confirm button that closes it. The constructor inflates the
 * layout, looks up the views, wires the button and sizes the root layout, so setBuyoutContent can
 * be called any time after construction, before or after show().
 */
package com.dortemex.android.business.shop.shop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.WithdrawalResult;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

/**
 * @description 回购提现
 */
public class BuyoutWithdrawalDialog extends Dialog {
    private TextView tv_title;
    private TextView tv_sub_title;
    private TextView tv_price;
    private TextView tv_msg;
    private ButtonBgUi confirm_bt;

    /**
     * Uses the AlertDialogStyle theme. The activity serves both as the dialog's context and as the
     * source of the screen width, read through its window manager further down.
     */
    public BuyoutWithdrawalDialog(Activity activity) {
        super(activity, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_buyout_withdrawal);
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        confirm_bt = (ButtonBgUi) findViewById(R.id.bt_confirm);

        // Confirm only dismisses the dialog and then reports the click to the SensorsData
        // auto-track helper. No result is passed back to the caller.
        confirm_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The root layout is as wide as the screen minus 60dp, with its height wrapping its
        // content. For example, a 1080px-wide screen where dip2px(60) yields 180px gives a dialog
        // 900px wide.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        mLayout.setLayoutParams(new FrameLayout.LayoutParams(width - DensityUtils2.dip2px(60.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBuyoutContent(WithdrawalResult withdrawalResult) {
        // A null result changes nothing, so any text already shown stays. The fields of a non-null
        // result go straight to setText.
        if (withdrawalResult != null) {
            tv_sub_title.setText(withdrawalResult.getTitle());
            tv_price.setText(withdrawalResult.getBuyOutMoney());
            tv_msg.setText(withdrawalResult.getBuyOutMessage());
        }
    }
}
