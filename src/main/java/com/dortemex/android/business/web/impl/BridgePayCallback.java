/*
 * Adapts IPayCallback to the web bridge. It keeps the listener, bridge callback, sequenceId and
 * payTag from when the payment started, and hands them with the result to
 * IBridgeCallbackListenerImpl.invokePayResult.
 */
package com.dortemex.android.business.web.impl;

import android.os.Bundle;

import com.dortemex.android.lib.web.thbridge.ThBridgeCallback;
import com.dortemex.android.platform.dispatch.pay.IPayCallback;
import com.dortemex.mpos.pay.PayType;

public final class BridgePayCallback implements IPayCallback {
    
    public final IBridgeCallbackListenerImpl listener;
    public final ThBridgeCallback handler;
    public final long sequenceId;
    public final String payTag;
    
    public BridgePayCallback(IBridgeCallbackListenerImpl listener, ThBridgeCallback handler, long sequenceId, String payTag) {
        this.listener = listener;
        this.handler = handler;
        this.sequenceId = sequenceId;
        this.payTag = payTag;
    }
    
    @Override
    public final void onResp(PayType payType, Bundle bundle) {
        // onResp adds no logic of its own; all handling of payType and bundle happens in
        // invokePayResult.
        IBridgeCallbackListenerImpl.invokePayResult(listener, handler, sequenceId, payTag, payType, bundle);
    }
}
