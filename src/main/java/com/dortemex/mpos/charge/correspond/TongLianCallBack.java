/*
 * Converts a TLMessage carried in an Android Message into a PosParamsTL bean, reports it through
 * AccountSender under "tl_pos", and returns it as JSON only for the current activity's order. The
 * action is fixed to "PAY" and the result type is copied from the message's TradeResult. The
 * inherited canSend flag is set to true on a match and to false otherwise. Unlike SYCallBack,
 * there is no blank check and no fallback to the order info map.
 */
package com.dortemex.mpos.charge.correspond;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.mpos.app.PayInit;
import com.dortemex.mpos.charge.correspond.message.TLMessage;
import com.dortemex.mpos.charge.correspond.message.msgaction.Iac.BAction;
import com.dortemex.mpos.model.PosParamsTL;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;

public class TongLianCallBack extends PosCallBack {
    BAction tAction;

    public TongLianCallBack(H5ResponseActivity instance) {
        super(instance);
    }

    @Override
    protected JSONObject undoMsg(Message msg) {
        // msg.obj must be a TLMessage, or the cast throws.
        TLMessage tlMessage=(TLMessage) msg.obj;
        return undoResult(tlMessage);
    }

    /**
     * 构造
     */
    private PosParamsTL construct() {
        return new PosParamsTL();
    }

    private JSONObject undoResult(TLMessage tlMessage) {
        PosParamsTL tl = construct();
        tl.setAction("PAY");
        tl.setPosType("tonglian");
        // Concatenation turns the boxed amount into text, so 12.5 becomes "12.5" and a null amount
        // becomes "null".
        tl.setTuhu_amount(tlMessage.getAmount()+"");
        tl.setSourcePlatform("android");
        tl.setOrderNo(tlMessage.getOrderNo());
        // getTradeResult() is dereferenced here, so a message without a trade result throws before
        // any report is sent.
        tl.setResultType(tlMessage.getTradeResult().getResultType()+"");
        tl.setResult(tlMessage.getTradeResult());
        if (instance==PayInit.getCurrentAct()) {
            // equals is called on the message's order number, so that value must be non-null. A
            // null current order number simply fails the match.
            if (tlMessage.getOrderNo().equals(instance.getCurrentOrderNo())){
                canSend = true;
                AccountSender.postResult(JSON.toJSONString(tl),"tl_pos","正常",Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
                return (JSONObject) JSON.toJSON(tl);
            }
        }
        // Both failure paths fall through to here: the activity is not the current one, or the
        // order number differs.
        AccountSender.postResult(JSON.toJSONString(tl),"tl_pos","非正常",Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
        canSend = false;
        return new JSONObject();
    }

}
