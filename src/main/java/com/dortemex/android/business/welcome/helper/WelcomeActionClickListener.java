/*
 * Captures everything a receive action needs when it is built. On each click it passes these
 * values, plus the clicked view, to WelcomeReceiveHelper.proxyOnTipWriteOff. The click handling
 * itself stays in the helper, and this object only carries the arguments. Every field is final, so
 * the captured values cannot change between creation and click.
 */
package com.dortemex.android.business.welcome.helper;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dortemex.android.business.welcome.helper.model.WelcomeCheckBeforeReceiveModel;
import com.dortemex.android.lib.uikit.popup.BottomPopup;

public final class WelcomeActionClickListener implements View.OnClickListener {
    public final WelcomeReceiveHelper welcomeHelper;
    public final BottomPopup popup;
    public final WelcomeCheckBeforeReceiveModel receiveModel;
    public final Activity activity;
    public final Fragment fragment;
    public final int requestCode;
    public final String recId;
    public final int dispatchType;
    public final String orderNo;
    public final int bayNumber;
    public final boolean useNewReceiveUrl;

    public WelcomeActionClickListener(WelcomeReceiveHelper welcomeHelper, BottomPopup popup, WelcomeCheckBeforeReceiveModel receiveModel, Activity activity, Fragment fragment, int requestCode, String recId, int dispatchType, String orderNo, int bayNumber, boolean useNewReceiveUrl) {
        this.welcomeHelper = welcomeHelper;
        this.popup = popup;
        this.receiveModel = receiveModel;
        this.activity = activity;
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.recId = recId;
        this.dispatchType = dispatchType;
        this.orderNo = orderNo;
        this.bayNumber = bayNumber;
        this.useNewReceiveUrl = useNewReceiveUrl;
    }

    @Override
    public final void onClick(View v) {
        // The arguments follow the constructor's order, with the view last. Keep the field list
        // and this call in step when adding a value.
        WelcomeReceiveHelper.proxyOnTipWriteOff(welcomeHelper, popup, receiveModel, activity, fragment, requestCode, recId, dispatchType, orderNo, bayNumber, useNewReceiveUrl, v);
    }
}
