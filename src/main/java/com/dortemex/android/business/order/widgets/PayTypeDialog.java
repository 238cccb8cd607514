/*
 * Shows a payment-method choice for an order as a dialog 90% of the screen wide, and keeps the
 * chosen method as an integer code in payType. The radio group listener maps each checked button
 * to a code, a label for the confirm button and whether the amount is visible. setPayType and
 * setDefaultPayType preselect a method from outside and hide options that do not fit it. setPayer
 * and setSwipeCardMode relabel buttons and decide which code an Alipay selection gives. Callers
 * read the result through getPaytype and handle clicks on the pay area through the listener given
 * to the constructor.
 */
package com.dortemex.android.business.order.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.platform.dialog.listener.DownColorTouchListener;

import logging.Logger2;

/**
 * 支付方式弹窗
 */
public class PayTypeDialog extends Dialog {

    /**
     * Code of the selected method, read by getPaytype; it stays 0 until a button is checked or
     * setPayType runs.
     */
    private int payType;
    private TextView amountText;
    private RadioButton cashPayButton, cardPayButton, otherPayButton, aliPayButton, wxPayButton, yzfPayButton, shezhangPayButton;
    private RadioGroup payTypeGroup;
    private TextView nextButton;
    /**
     * When set to "shop", an Alipay selection yields 5010 instead of 5005 and the Alipay button
     * reads "支付宝付款".
     */
    private String payer = "user";
    private LinearLayout payTypeLayout;
    private TextView titleText;
    private ImageView closeButton, backButton;
    private RelativeLayout titleLayout;
    /**
     * Has the same effect on the Alipay code and label as payer "shop", and also switches the card
     * button between its pay and receive labels.
     */
    private boolean swipeCardMode = false;

    public PayTypeDialog(Activity activity, int themeResId, View.OnClickListener clickListener) {
        super(activity, themeResId);
        // The layout must be inflated before the findViewById calls below, because the ids are
        // resolved against this content view; in the other order every lookup would return null.
        setContentView(R.layout.business_order_pay_popouwindow);

        payTypeGroup = findViewById(R.id.radioGroup);
        otherPayButton = findViewById(R.id.rb_other);
        cashPayButton = findViewById(R.id.rb_cash);
        cardPayButton = findViewById(R.id.rb_card);
        aliPayButton = findViewById(R.id.rb_alipay_bc);
        wxPayButton = findViewById(R.id.rb_wx_pay);
        yzfPayButton = findViewById(R.id.rb_yzf_pay);
        shezhangPayButton = findViewById(R.id.rb_shezhang);
        payTypeLayout = findViewById(R.id.ll_pay);
        nextButton = findViewById(R.id.tv_next);
        titleText = findViewById(R.id.tv_dialog_title);
        closeButton = findViewById(R.id.iv_dialog_close);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        amountText = (TextView) findViewById(R.id.tv_amount);
        backButton = (ImageView) findViewById(R.id.iv_back);

        // Each branch re-checks its own button and clears the others by hand, then sets the code,
        // the confirm label and the amount visibility; only the cash branch shows the amount.
        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == cashPayButton.getId()) {
                    cashPayButton.setChecked(true);
                    cardPayButton.setChecked(false);
                    otherPayButton.setChecked(false);
                    aliPayButton.setChecked(false);
                    yzfPayButton.setChecked(false);
                    wxPayButton.setSelected(false);
                    payType = 5002;
                    nextButton.setText("确认已收款");
                    amountText.setVisibility(View.VISIBLE);
                } else if (checkedId == cardPayButton.getId()) {
                    cardPayButton.setChecked(true);
                    otherPayButton.setChecked(false);
                    cashPayButton.setChecked(false);
                    aliPayButton.setChecked(false);
                    yzfPayButton.setChecked(false);
                    wxPayButton.setChecked(false);
                    payType = 5003;
                    nextButton.setText("下一步");
                    amountText.setVisibility(View.GONE);
                } else if (checkedId == otherPayButton.getId()) {
                    //其他收款方式
                    otherPayButton.setChecked(true);
                    cashPayButton.setChecked(false);
                    cardPayButton.setChecked(false);
                    aliPayButton.setChecked(false);
                    yzfPayButton.setChecked(false);
                    wxPayButton.setSelected(false);
                    payType = 5004;
                    nextButton.setText("确定");
                    amountText.setVisibility(View.GONE);
                } else if (checkedId == aliPayButton.getId()) {
                    aliPayButton.setChecked(true);
                    cashPayButton.setChecked(false);
                    otherPayButton.setChecked(false);
                    cardPayButton.setChecked(false);
                    yzfPayButton.setChecked(false);
                    wxPayButton.setChecked(false);
                    // The code is fixed when the button is checked: with payer "shop" it is 5010,
                    // otherwise 5005; calling setPayer or setSwipeCardMode afterwards does not
                    // recompute payType.
                    if (swipeCardMode || "shop".equals(getPayer())) {
                        payType = 5010;
                    } else {
                        payType = 5005;
                    }
                    nextButton.setText("下一步");
                    amountText.setVisibility(View.GONE);
                } else if (checkedId == wxPayButton.getId()) {
                    wxPayButton.setChecked(true);
                    shezhangPayButton.setChecked(false);
                    otherPayButton.setChecked(false);
                    cashPayButton.setChecked(false);
                    cardPayButton.setChecked(false);
                    yzfPayButton.setChecked(false);
                    aliPayButton.setChecked(false);
                    payType = 5009;
                    nextButton.setText("下一步");
                    amountText.setVisibility(View.GONE);
                } else if (checkedId == yzfPayButton.getId()) {
                    yzfPayButton.setChecked(true);
                    shezhangPayButton.setChecked(false);
                    otherPayButton.setChecked(false);
                    cashPayButton.setChecked(false);
                    cardPayButton.setChecked(false);
                    wxPayButton.setChecked(false);
                    aliPayButton.setChecked(false);
                    payType = 5012;
                    nextButton.setText("下一步");
                    amountText.setVisibility(View.GONE);
                } else if (checkedId == shezhangPayButton.getId()) {
                    shezhangPayButton.setChecked(true);
                    otherPayButton.setChecked(false);
                    cashPayButton.setChecked(false);
                    cardPayButton.setChecked(false);
                    aliPayButton.setChecked(false);
                    wxPayButton.setChecked(false);
                    payType = 5007;
                    nextButton.setText("拍照证实");
                    amountText.setVisibility(View.GONE);
                }

            }
        });

        // The dialog does not handle clicks on the ll_pay container itself; they go to the
        // caller's listener.
        payTypeLayout.setOnClickListener(clickListener);

        closeButton.setOnTouchListener(new DownColorTouchListener());
        backButton.setOnTouchListener(new DownColorTouchListener());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 弹窗宽度为屏幕宽度的 90%
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        View rootLayout = findViewById(R.id.ll_layout);
        // FrameLayout params are used because the dialog's content view is placed inside a
        // FrameLayout, and a view's layout params must match the type of its parent.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams((int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(layout);

    }

    /**
     * No click listener is set on the back button here, so callers get it through this method and
     * attach their own.
     */
    public ImageView getIv_back() {
        return backButton;
    }

    public String getPayer() {
        return payer;
    }

    /**
     * 获取支付方式
     */
    public int getPaytype() {
        // Returns the code last set by the group listener or by setPayType, or 0 if neither has
        // run.
        return payType;
    }

    /**
     * 隐藏支付宝收款
     */
    public void hideAliPay() {
        // The button is unchecked before it is hidden so it does not stay selected while
        // invisible; the payType field keeps its previous value.
        aliPayButton.setChecked(false);
        aliPayButton.setVisibility(View.GONE);
    }

    /**
     * 隐藏现金收款
     */
    public void hideCashPay() {
        cashPayButton.setChecked(false);
        cashPayButton.setVisibility(View.GONE);
    }

    /**
     * 隐藏其他收款
     */
    public void hideOtherPay() {
        otherPayButton.setChecked(false);
        otherPayButton.setVisibility(View.GONE);
    }

    /**
     * 隐藏title
     */
    public void hideTitle() {
        titleLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏微信收款
     */
    public void hideWXPay() {
        wxPayButton.setChecked(false);
        wxPayButton.setVisibility(View.GONE);
    }

    public void hideYIPay() {
        yzfPayButton.setChecked(false);
        yzfPayButton.setVisibility(View.GONE);
    }


    /**
     * 设置默认支付方式
     *
     * @param amount            金额
     * @param ShopReceivablesType 付款分类
     * @param payMethod         付款方式
     */
    public void setDefaultPayType(double amount, String ShopReceivablesType, String payMethod) {
        Logger2.e("订单里的付款方式为  payMethod = " + payMethod + "  ShopReceivablesType=" + ShopReceivablesType);
        // 5003 is the fallback, used for an unknown or null ShopReceivablesType and for an
        // unmatched payMethod. For example, "2ShopReceivables" with "银联" gives 5003 and preselects
        // the card button.
        int payType = 5003;

        if ("1BigCheck".equals(ShopReceivablesType)) {
            // A "1BigCheck" order always maps to the shezhang option, 5007.
            payType = 5007;
            payMethod = "大客户订单";
        } else if ("2ShopReceivables".equals(ShopReceivablesType)) {
            if ("现金".equals(payMethod)) {
                payType = 5002;
            } else if ("刷卡".equals(payMethod)) {
                payType = 5003;
            } else if ("支付宝扫码收款".equals(payMethod)) {
                payType = 5005;
            } else if ("微信扫码收款".equals(payMethod)) {
                payType = 5009;
            }
        } else if ("3CustomerPaid".equals(ShopReceivablesType)) {
            // For a "3CustomerPaid" order, setPayType shows payMethod as the label of the only
            // remaining "other" button.
            payType = 5004;
        }
        // setPayType checks the button that matches the code and hides the options that do not
        // apply.
        setPayType(amount, payType, payMethod);
    }

    /**
     * 设置弹窗标题
     */
    public void setPayDialogTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 设置支付方式
     */
    public void setPayType(double amount, int payType, String payMethod) {
        // The field is set first, but checking a button below fires the group listener whenever
        // the check state changes, and the listener then overwrites payType and the confirm label.
        // For example, 5005 with payer "shop" ends as 5010. The label set after setChecked in each
        // branch is the one that remains.
        this.payType = payType;
        // The amount is always formatted, even in branches that hide it, so a later switch to cash
        // shows the current value.
        amountText.setText(FormatUtils.formatPrice(amount));
        // 5004 and 5007 leave only their own option visible. The remaining codes hide only the
        // "other" and shezhang options, and a code not listed here changes only payType and the
        // amount text.
        if (payType == 5004) {
            aliPayButton.setVisibility(View.GONE);
            cashPayButton.setVisibility(View.GONE);
            cardPayButton.setVisibility(View.GONE);
            shezhangPayButton.setVisibility(View.GONE);
            wxPayButton.setVisibility(View.GONE);
            yzfPayButton.setVisibility(View.GONE);
            otherPayButton.setText(payMethod);
            otherPayButton.setChecked(true);
            nextButton.setText("确定");
            amountText.setVisibility(View.GONE);
        } else if (payType == 5007) {
            aliPayButton.setVisibility(View.GONE);
            cashPayButton.setVisibility(View.GONE);
            cardPayButton.setVisibility(View.GONE);
            otherPayButton.setVisibility(View.GONE);
            wxPayButton.setVisibility(View.GONE);
            yzfPayButton.setVisibility(View.GONE);
            shezhangPayButton.setChecked(true);
            nextButton.setText("拍照证实");
            amountText.setVisibility(View.GONE);
        } else if (payType == 5002) {
            cashPayButton.setChecked(true);
            otherPayButton.setVisibility(View.GONE);
            shezhangPayButton.setVisibility(View.GONE);
            nextButton.setText("确定已收款");
            amountText.setVisibility(View.VISIBLE);
        } else if (payType == 5003) {
            otherPayButton.setVisibility(View.GONE);
            shezhangPayButton.setVisibility(View.GONE);
            cardPayButton.setChecked(true);
            nextButton.setText("下一步");
            amountText.setVisibility(View.GONE);
        } else if (payType == 5005) {
            otherPayButton.setVisibility(View.GONE);
            shezhangPayButton.setVisibility(View.GONE);
            aliPayButton.setChecked(true);
            nextButton.setText("下一步");
            amountText.setVisibility(View.GONE);
        } else if (payType == 5009) {
            otherPayButton.setVisibility(View.GONE);
            shezhangPayButton.setVisibility(View.GONE);
            wxPayButton.setChecked(true);
            nextButton.setText("下一步");
            amountText.setVisibility(View.GONE);
        } else if (payType == 5008) {
            otherPayButton.setVisibility(View.GONE);
            shezhangPayButton.setVisibility(View.GONE);
            // setSelected does not check the radio button, so the group listener does not fire and
            // payType stays 5008.
            wxPayButton.setSelected(true);
            nextButton.setText("下一步");
            amountText.setVisibility(View.GONE);
        } else if (payType == 5012) {
            otherPayButton.setVisibility(View.GONE);
            shezhangPayButton.setVisibility(View.GONE);
            yzfPayButton.setChecked(true);
            nextButton.setText("下一步");
            amountText.setVisibility(View.GONE);
        }
    }

    public void setPayer(String payer) {
        this.payer = payer;
        // The label follows swipeCardMode as it is at call time. setSwipeCardMode does not relabel
        // this button, so call it before setPayer if both are used.
        if (aliPayButton != null) {
            if (swipeCardMode || "shop".equals(payer)) {
                aliPayButton.setText("支付宝付款");
            } else {
                aliPayButton.setText("支付宝扫码收款");
            }
        }
        if (wxPayButton != null) {
            // The WeChat label is the same whoever pays; only the Alipay label depends on payer.
            wxPayButton.setText("微信扫码收款");
        }
    }

    public void setSwipeCardMode(boolean swipeCardMode) {
        this.swipeCardMode = swipeCardMode;
        if (swipeCardMode) {
            // The label is the Bluetooth-swipe prefix plus "付款" in swipe-card mode or "收款"
            // otherwise. Only the label changes here; the card code stays 5003.
            cardPayButton.setText("蓝牙刷卡" + "付款");
        } else {
            cardPayButton.setText("蓝牙刷卡" + "收款");
        }
    }

}
