/*
 * Shows a withdrawal dialog with two panels: a list of withdrawal options and a notice panel with
 * a title, a notice, a reason and two buttons. The two option views, the record and confirm
 * buttons, and the back and close icons all report to the one listener passed to the constructor.
 * No code here dismisses the dialog or switches panels. The getters expose the two panels to the
 * caller, and setWithdrawStaus fills the notice panel.
 */
package com.dortemex.android.business.shop.shop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

/**
 * @description 提现入口dialog
 */
public class WithdrawEnteranceDialog extends Dialog {

    /**
     * The option panel and the notice panel. Nothing in this class changes their visibility; they
     * are only exposed through the getters.
     */
    private LinearLayout enteranceLayout;
    private LinearLayout noticeLayout;
    private TextView titleView;
    private TextView noticeView;
    private TextView reasonView;
    private ButtonBgUi recordButton;
    private ButtonBgUi confirmButton;

    /**
     * The same listener is set on six views, so the View argument of onClick is the only thing
     * that tells those clicks apart.
     */
    public WithdrawEnteranceDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_select_withdraw_enterance);
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        enteranceLayout = (LinearLayout) findViewById(R.id.ll_enterance);
        noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
        ImageView backView = (ImageView) findViewById(R.id.iv_back);
        ImageView closeView = (ImageView) findViewById(R.id.iv_close_dialog);

        TextView commonWithdrawView = (TextView) findViewById(R.id.tv_common_withdraw);
        TextView vipWithdrawView = (TextView) findViewById(R.id.tv_vip_withdraw);

        titleView = (TextView) findViewById(R.id.tv_withdraw_title);
        noticeView = (TextView) findViewById(R.id.tv_withdraw_notice);
        reasonView = (TextView) findViewById(R.id.tv_withdraw_reason);

        recordButton = (ButtonBgUi) findViewById(R.id.bt_get_record);
        confirmButton = (ButtonBgUi) findViewById(R.id.bt_confirm_withdraw);


        commonWithdrawView.setOnClickListener(onClickListener);
        vipWithdrawView.setOnClickListener(onClickListener);
        recordButton.setOnClickListener(onClickListener);
        confirmButton.setOnClickListener(onClickListener);
        backView.setOnClickListener(onClickListener);
        closeView.setOnClickListener(onClickListener);

        // As in the other dialogs, the root layout is the screen width minus 60dp, with its height
        // wrapping its content. For example, a 1080px screen where dip2px(60) yields 180px gives
        // 900px.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        mLayout.setLayoutParams(new FrameLayout.LayoutParams(width - DensityUtils2.dip2px(60.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public LinearLayout getLl_enterance() {
        return this.enteranceLayout;
    }

    public LinearLayout getLl_notice() {
        return noticeLayout;
    }

    /**
     * isVip picks one of two fixed titles. The notice view is hidden when the notice is null or
     * empty, as TextUtils.isEmpty judges it. The reason text is always set, but its visibility is
     * left as it was. isRecommend only affects the confirm button: true shows both buttons, false
     * shows the record button and hides confirm. For example, (false, false, "", "x") gives the
     * non-VIP title, no notice line, the reason "x" and only the record button.
     */
    public void setWithdrawStaus(boolean isVip, boolean isRecommend, String notice, String reason) {
        if(isVip){
            titleView.setText("大客户提现");
        }else{
            titleView.setText("普通提现");
        }

        noticeView.setText(notice);
        reasonView.setText(reason);

        if(TextUtils.isEmpty(notice)){
            noticeView.setVisibility(View.GONE);
        }else{
            noticeView.setVisibility(View.VISIBLE);
        }

        if(isRecommend){
            recordButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }else{
            recordButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        }
    }
}
