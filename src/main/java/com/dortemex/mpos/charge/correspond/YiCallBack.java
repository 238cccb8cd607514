/*
 * Converts a YIMessage carried in an Android Message into a PosParamsYI bean with a nested
 * PosResultYI, and returns it as JSON only for the current activity's order. The message's public
 * fields are copied directly. The action is fixed to "PAY" and the result type to "1". The bean is
 * serialized with Gson for both the "yi_pos" report and the returned JSONObject, which fastjson
 * parses back from that Gson text. The inherited canSend flag is set to true on a match and to
 * false otherwise.
 */
package com.dortemex.mpos.charge.correspond;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dortemex.mpos.app.PayInit;
import com.dortemex.mpos.charge.correspond.message.YIMessage;
import com.dortemex.mpos.model.PosParamsYI;
import com.dortemex.mpos.model.PosResultYI;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;

public class YiCallBack extends PosCallBack {
    public YiCallBack(H5ResponseActivity instance) {
        super(instance);
    }

    @Override
    protected JSONObject undoMsg(Message msg) {
        YIMessage yiMessage=(YIMessage)msg.obj;
        return undoResult(yiMessage);
    }
    /**
     * 构造
     */
    private PosParamsYI construct() {
        // The nested result must exist before undoResult fills it through getResult().
        PosParamsYI sy = new PosParamsYI();
        PosResultYI posResultYI = new PosResultYI();
        sy.setResult(posResultYI);
        return sy;
    }

    private JSONObject undoResult(YIMessage msg) {
        PosParamsYI posParamsYI=construct();
        posParamsYI.setAction("PAY");
        posParamsYI.setPosType("epos");
        // Two different message fields are used: lower-case amount goes to the top-level amount,
        // while capitalised Amount goes to the nested result.
        posParamsYI.setTuhu_amount(msg.amount);
        posParamsYI.setOrderNo(msg.orderNo);
        posParamsYI.setSourcePlatform("android");
        posParamsYI.setResultType("1");
        posParamsYI.getResult().setOrderState(msg.orderState);
        posParamsYI.getResult().setRefNo(msg.refNo);
        posParamsYI.getResult().setPayStatus(msg.payStatus);
        posParamsYI.getResult().setCard_id(msg.card_id);
        posParamsYI.getResult().setMerchantId(msg.merchantId);
        posParamsYI.getResult().setTermId(msg.termId);
        posParamsYI.getResult().setTrans_date(msg.trans_date);
        posParamsYI.getResult().setAmount(msg.Amount);
        if (instance==PayInit.getCurrentAct()) {
            // msg.orderNo must be non-null because equals is called on it. Matching uses only the
            // current order number, with no fallback.
            if (msg.orderNo.equals(instance.getCurrentOrderNo())){
                canSend = true;
                AccountSender.postResult(new Gson().toJson(posParamsYI),"yi_pos","正常", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
                // Round-trips through Gson text, so the returned keys follow Gson's serialization
                // of the bean rather than fastjson's own bean mapping.
                return JSON.parseObject( new Gson().toJson(posParamsYI));
            }
        }
        AccountSender.postResult(new Gson().toJson(posParamsYI),"yi_pos","非正常",Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
        canSend = false;
        return new JSONObject();
    }

}
