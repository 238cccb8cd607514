package com.dortemex.mpos.charge.correspond.message.msgaction.acImpl;

import com.dortemex.mpos.charge.correspond.message.msgaction.Iac.SYAction;
import com.dortemex.mpos.utils.WLLog;

/**
 * What the cashier page may ask the ShangYing reader to do after a payment result: sign,
 * reverse (doVoid), settle, confirm the consumption, flip the amount or finish. The trade
 * overrides the steps it supports; the base only records the request.
 */
public class SYActionImpl implements SYAction {

    private static final String TAG = "mpos";

    private final int code;

    public SYActionImpl(int code) {
        this.code = code;
    }

    public void signature() {
        WLLog.d(TAG, "SYAction " + code + " signature");
    }

    public void doVoid() {
        WLLog.d(TAG, "SYAction " + code + " doVoid");
    }

    public void doConsumeConfirm() {
        WLLog.d(TAG, "SYAction " + code + " doConsumeConfirm");
    }

    @Override
    public void settle() {
        WLLog.d(TAG, "SYAction " + code + " settle");
    }

    @Override
    public void filpOver() {
        WLLog.d(TAG, "SYAction " + code + " filpOver");
    }

    @Override
    public void finish() {
        WLLog.d(TAG, "SYAction " + code + " finish");
    }
}
