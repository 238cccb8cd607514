/*
 * Dialog for choosing how an order is paid: a radio group of payment methods whose selection is
 * turned into a numeric code kept in payType. The constructor inflates the layout, finds the
 * views, installs a checked-change listener that sets payType, the next-button text and the
 * amount's visibility, wires the close icon and sizes the content to 90% of the screen width.
 * Callers set the payer and swipe-card mode, preset a choice with setDefaultPayType or setPayType,
 * can hide options with the hide methods, and read getPaytype and getPayer from the click listener
 * attached to llPay.
 */
package com.dortemex.android.business.purchase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.platform.dialog.listener.DownColorTouchListener;

import logging.Logger2;

public class PayTypeDialog extends Dialog {

    private TextView tvNext;
    private TextView tvDialogTitle;
    private ImageView ivDialogClose;
    private RelativeLayout rlTitle;
    private LinearLayout llPay;
    private RadioGroup payTypeGroup;
    private RadioButton rbCash;
    private RadioButton rbCard;
    private RadioButton rbOther;
    private RadioButton rbShezhang;
    private RadioButton rbAlipay;
    private RadioButton rbWxPay;
    private RadioButton rbYzfPay;
    private TextView tvAmount;
    /**
     * The code last written by the group listener or setPayType; 0 until one of them runs.
     */
    private int payType;

    /**
     * Only the value "shop" is compared; any other value takes the same path as "user".
     */
    private String payer = "user"; // user shop
    private boolean swipeCardMode = false;
    private ImageView ivBack;


    /**
     * i is the dialog theme passed to Dialog; listener is attached to the pay area rather than run
     * here.
     */
    public PayTypeDialog(Activity activity, int i, View.OnClickListener listener) {
        super(activity, i);
        setContentView(R.layout.business_purchase_pay_popouwindow);
        payTypeGroup = findViewById(R.id.radioGroup);
        rbOther = findViewById(R.id.rb_other);
        rbCash = findViewById(R.id.rb_cash);
        rbCard = findViewById(R.id.rb_card);
        rbAlipay = findViewById(R.id.rb_alipay_bc);
        rbWxPay = findViewById(R.id.rb_wx_pay);
        rbYzfPay = findViewById(R.id.rb_yzf_pay);
        rbShezhang = findViewById(R.id.rb_shezhang);

        llPay = findViewById(R.id.ll_pay);
        tvNext = findViewById(R.id.tv_next);
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        ivDialogClose = findViewById(R.id.iv_dialog_close);
        rlTitle = findViewById(R.id.rl_title);
        tvAmount = findViewById(R.id.tv_amount);
        ivBack = findViewById(R.id.iv_back);

        // Each branch checks its own button, unchecks the others, and sets the code and button
        // text for that method.
        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Cash gives 5002 and is the only branch that shows the amount.
                if (i == rbCash.getId()) {
                    rbCash.setChecked(true);
                    rbCard.setChecked(false);
                    rbOther.setChecked(false);
                    rbAlipay.setChecked(false);
                    rbYzfPay.setChecked(false);
                    rbWxPay.setSelected(false);
                    payType = 5002;
                    tvNext.setText("确认已收款");
                    tvAmount.setVisibility(View.VISIBLE);
                } else if (i == rbCard.getId()) {
                    rbCard.setChecked(true);
                    rbOther.setChecked(false);
                    rbCash.setChecked(false);
                    rbAlipay.setChecked(false);
                    rbYzfPay.setChecked(false);
                    rbWxPay.setChecked(false);
                    payType = 5003;
                    tvNext.setText("下一步");
                    tvAmount.setVisibility(View.GONE);
                } else if (i == rbOther.getId()) {
                    rbOther.setChecked(true);
                    rbCash.setChecked(false);
                    rbCard.setChecked(false);
                    rbAlipay.setChecked(false);
                    rbYzfPay.setChecked(false);
                    rbWxPay.setSelected(false);
                    payType = 5004;
                    tvNext.setText("确定");
                    tvAmount.setVisibility(View.GONE);
                } else if (i == rbAlipay.getId()) {
                    rbAlipay.setChecked(true);
                    rbCash.setChecked(false);
                    rbCard.setChecked(false);
                    rbOther.setChecked(false);
                    rbYzfPay.setChecked(false);
                    rbWxPay.setChecked(false);


                    // The Alipay code depends on the state at the moment it is checked: payer
                    // "shop" or swipe mode on gives 5010, while payer "user" with swipe mode off
                    // gives 5005.
                    if (swipeCardMode || "shop".equals(payer)) {
                        payType = 5010;
                    } else {
                        payType = 5005;
                    }
                    tvNext.setText("下一步");
                    tvAmount.setVisibility(View.GONE);

                } else if (i == rbWxPay.getId()) {

                    rbWxPay.setChecked(true);
                    rbShezhang.setChecked(false);
                    rbOther.setChecked(false);
                    rbCash.setChecked(false);
                    rbCard.setChecked(false);
                    rbYzfPay.setChecked(false);
                    rbAlipay.setChecked(false);
                    payType = 5009;

                    tvNext.setText("下一步");
                    tvAmount.setVisibility(View.GONE);

                } else if (i == rbYzfPay.getId()) {
                    rbYzfPay.setChecked(true);
                    rbShezhang.setChecked(false);
                    rbOther.setChecked(false);
                    rbCash.setChecked(false);
                    rbCard.setChecked(false);
                    rbWxPay.setChecked(false);
                    rbAlipay.setChecked(false);
                    payType = 5012;

                    tvNext.setText("下一步");
                    tvAmount.setVisibility(View.GONE);

                } else if (i == rbShezhang.getId()) {

                    rbShezhang.setChecked(true);
                    rbOther.setChecked(false);
                    rbCash.setChecked(false);
                    rbCard.setChecked(false);
                    rbAlipay.setChecked(false);
                    rbWxPay.setChecked(false);
                    payType = 5007;
                    tvNext.setText("拍照证实");
                    tvAmount.setVisibility(View.GONE);
                }
                // Analytics runs after the selection has been applied.
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            }
        });
        // The caller's listener decides what the pay area does, reading the chosen code through
        // getPaytype.
        llPay.setOnClickListener(listener);
        ivDialogClose.setOnTouchListener(new DownColorTouchListener());
        ivBack.setOnTouchListener(new DownColorTouchListener());
        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The content is sized to 90% of the screen width, e.g. 1080 px wide gives 972 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        View view = findViewById(R.id.ll_layout);
        view.setLayoutParams(new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.9), FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public ImageView getIv_back() {
        return ivBack;
    }

    public String getPayer() {
        return payer;
    }

    public int getPaytype() {
        return payType;
    }

    /**
     * Each hide method unchecks the button before hiding it, so a hidden option is not left
     * showing as checked.
     */
    public void hideAliPay() {
        rbAlipay.setChecked(false);
        rbAlipay.setVisibility(View.GONE);
    }


    public void hideCashPay() {
        rbCash.setChecked(false);
        rbCash.setVisibility(View.GONE);
    }

    public void hideOtherPay() {
        rbOther.setChecked(false);
        rbOther.setVisibility(View.GONE);
    }

    public void hideTitle() {
        rlTitle.setVisibility(View.GONE);
    }

    public void hideWXPay() {
        rbWxPay.setChecked(false);
        rbWxPay.setVisibility(View.GONE);
    }

    public void hideYIPay() {
        rbYzfPay.setChecked(false);
        rbYzfPay.setVisibility(View.GONE);
    }

    /**
     * Maps an order's receivables type and payment-method text to a code, defaulting to 5003. For
     * example, "2ShopReceivables" with the cash text gives 5002, "3CustomerPaid" gives 5004, and
     * an unknown type stays 5003.
     */
    public void setDefaultPayType(double amount, String type, String payMentType) {
        Logger2.e("订单里的付款方式为  payMethod = " + payMentType + "  ShopReceivablesType=" + type);
        int payType = 5003;
        if ("1BigCheck".equals(type)) {
            payType = 5007;
            payMentType = "大客户订单";
        } else if ("2ShopReceivables".equals(type)) {
            if ("现金".equals(payMentType)) {
                payType = 5002;
            } else if ("刷卡".equals(payMentType)) {
                payType = 5003;
            } else if ("支付宝扫码收款".equals(payMentType)) {
                payType = 5005;
            } else if ("微信扫码收款".equals(payMentType)) {
                payType = 5009;
            }
        } else if ("3CustomerPaid".equals(type)) {
            payType = 5004;
        }
        // The amount and possibly changed payment text are passed on so setPayType sets up the
        // buttons.
        setPayType(amount, payType, payMentType);
    }


    public void setPayDialogTitle(String text) {
        tvDialogTitle.setText(text);
    }


    /**
     * Stores the code, formats the amount, then hides options that do not apply and checks the
     * matching one. 5004 and 5007 leave one option; 5002, 5003, 5005, 5008 and 5012 hide only the
     * other and shezhang options; any other code only stores the code and amount. Checking a
     * button here can also run the group listener, so the texts set after each setChecked call are
     * the ones left showing.
     */
    public void setPayType(double amount, int payType, String mPayMentType) {
        this.payType = payType;
        // The amount text is always filled in, but only the cash branch makes it visible.
        tvAmount.setText(FormatUtils.formatPrice(amount));
        if (payType == 5004) {
            rbAlipay.setVisibility(View.GONE);
            rbCash.setVisibility(View.GONE);
            rbCard.setVisibility(View.GONE);
            rbShezhang.setVisibility(View.GONE);
            rbWxPay.setVisibility(View.GONE);
            rbYzfPay.setVisibility(View.GONE);
            // For customer-paid orders the remaining option shows the order's own payment text.
            rbOther.setText(mPayMentType);
            rbOther.setChecked(true);
            tvNext.setText("确定");
            tvAmount.setVisibility(View.GONE);
        } else if (payType == 5007) {
            rbAlipay.setVisibility(View.GONE);
            rbCash.setVisibility(View.GONE);
            rbCard.setVisibility(View.GONE);
            rbOther.setVisibility(View.GONE);
            rbWxPay.setVisibility(View.GONE);
            rbYzfPay.setVisibility(View.GONE);
            rbShezhang.setChecked(true);
            tvNext.setText("拍照证实");
            tvAmount.setVisibility(View.GONE);
        } else if (payType == 5002) {
            rbCash.setChecked(true);
            rbOther.setVisibility(View.GONE);
            rbShezhang.setVisibility(View.GONE);
            tvNext.setText("确定已收款");
            tvAmount.setVisibility(View.VISIBLE);
        } else if (payType == 5003) {
            rbOther.setVisibility(View.GONE);
            rbShezhang.setVisibility(View.GONE);
            rbCard.setChecked(true);
            tvNext.setText("下一步");
            tvAmount.setVisibility(View.GONE);
        } else if (payType == 5005) {
            rbOther.setVisibility(View.GONE);
            rbShezhang.setVisibility(View.GONE);
            rbAlipay.setChecked(true);
            tvNext.setText("下一步");
            tvAmount.setVisibility(View.GONE);
        } else if (payType == 5008) {
            rbOther.setVisibility(View.GONE);
            rbShezhang.setVisibility(View.GONE);
            rbWxPay.setSelected(true);
            tvNext.setText("下一步");
            tvAmount.setVisibility(View.GONE);
        } else if (payType == 5012) {
            rbOther.setVisibility(View.GONE);
            rbShezhang.setVisibility(View.GONE);
            rbYzfPay.setChecked(true);
            tvNext.setText("下一步");
            tvAmount.setVisibility(View.GONE);
        }
    }

    /**
     * The Alipay label reads swipeCardMode, so setSwipeCardMode must come first; a later
     * setSwipeCardMode does not relabel Alipay.
     */
    public void setPayer(String payer) {
        this.payer = payer;
        // Null checks allow this to run even if the view lookups found nothing.
        if (rbAlipay != null) {
            if (swipeCardMode || "shop".equals(payer)) {
                rbAlipay.setText("支付宝付款");
            } else {
                rbAlipay.setText("支付宝扫码收款");
            }
        }
        if (rbWxPay != null) {
            rbWxPay.setText("微信扫码收款");
        }
    }

    /**
     * Swipe mode switches the card label between its pay and receive forms, and changes the Alipay
     * code the next time Alipay is checked.
     */
    public void setSwipeCardMode(boolean swipeCardMode) {
        this.swipeCardMode = swipeCardMode;
        if (swipeCardMode) {
            rbCard.setText("蓝牙刷卡" + "付款");
        } else {
            rbCard.setText("蓝牙刷卡" + "收款");
        }
    }
}
