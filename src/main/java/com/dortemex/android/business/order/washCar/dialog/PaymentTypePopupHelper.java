/*
 * Shows a bottom popup that asks who pays, the user directly or the store, and reports the choice
 * through PaymentTypeCallback as "user" or "shop". showPaymentTypePopup creates the popup and
 * stores the callback in fields the click handlers read later. Each option marks its radio,
 * notifies the callback, then dismisses the popup. getInstance returns a new helper on every call,
 * so each popup has its own state.
 */
package com.dortemex.android.business.order.washCar.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.uikit.choosebutton.THRadioView;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import app.order.callback.PaymentTypeCallback;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupTitleType;

/**
 * PaymentTypePopupHelper
 *
 * @description 洗车 -> 开单 -> 付款来源弹框
 */
public class PaymentTypePopupHelper {
    private BottomPopup popup;
    private PaymentTypeCallback paymentCallback;

    public static PaymentTypePopupHelper getInstance() {
        return new PaymentTypePopupHelper();
    }

    /**
     * Each row's click selects the radio inside that same row, so the row and its radio need not
     * be tapped separately.
     */
    private void bindPaymentOptions(View view) {
        ConstraintLayout directPaymentLayout = view.findViewById(R.id.cl_direct_payment);
        THRadioView directPaymentRadio = view.findViewById(R.id.rv_dopst_direct_payment);
        directPaymentLayout.setOnClickListener(v -> onDirectPaymentClick(directPaymentRadio, v));
        ConstraintLayout storePaymentLayout = view.findViewById(R.id.cl_store_payment);
        THRadioView storePaymentRadio = view.findViewById(R.id.rv_dopst_store_payment);
        storePaymentLayout.setOnClickListener(v -> onStorePaymentClick(storePaymentRadio, v));
    }

    @SensorsDataInstrumented
    private void onDirectPaymentClick(THRadioView paymentButton, View v) {
        // The radio is marked before the callback runs, and the popup closes after it, so the
        // callback sees the popup still showing.
        paymentButton.setButtonSelected(true);
        if (paymentCallback != null) {
            paymentCallback.onPaymentTypeCallBack("user");
        }
        if (popup != null) {
            popup.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onStorePaymentClick(THRadioView paymentButton, View v) {
        paymentButton.setButtonSelected(true);
        if (paymentCallback != null) {
            // "shop" is the value reported for store payment, as opposed to "user" for direct
            // payment.
            paymentCallback.onPaymentTypeCallBack("shop");
        }
        if (popup != null) {
            popup.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // Closing through the cross does not call paymentCallback, so the caller gets no choice at
        // all.
        if (popup != null) {
            popup.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showPaymentTypePopup(Activity activity, PaymentTypeCallback callback) {
        // A new popup and callback replace any earlier ones held by this helper.
        popup = new BottomPopup();
        paymentCallback = callback;
        View itemView = LayoutInflater.from(activity).inflate(R.layout.dialog_order_payment_select_type, null);
        popup.setTitleType(THBottomPopupTitleType.TEXT);
        popup.setTitleText("请选择付款方式来源");
        popup.setLeftBtnType(THBottomPopupLeftBtnType.NONE);
        popup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
        popup.setRightBtnClick(v -> {
            onCancelClick(v);
        });

        // The option listeners are bound on the inflated view before it is handed to the popup as
        // its content.
        bindPaymentOptions(itemView);
        popup.setCustomView(itemView);
        popup.show(activity);
    }
}
