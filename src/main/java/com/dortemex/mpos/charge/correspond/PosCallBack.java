package com.dortemex.mpos.charge.correspond;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;

/**
 * Turns a reader result message into the JSON the cashier page reads and sends it to the page's
 * "posPay" function. A subclass builds the JSON in undoMsg and sets canSend only when the result
 * belongs to the page's current order; otherwise nothing is sent.
 */
public abstract class PosCallBack implements Handler.Callback {

    protected H5ResponseActivity instance;
    protected boolean canSend;

    public PosCallBack(H5ResponseActivity instance) {
        this.instance = instance;
    }

    protected abstract JSONObject undoMsg(Message msg);

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null || msg.obj == null) {
            return false;
        }
        JSONObject result = undoMsg(msg);
        if (canSend && instance != null && instance.getPayPresenter() != null) {
            instance.getPayPresenter().sendData("posPay", result);
        }
        return true;
    }
}
