/*
 * Turns a terminal result message taken from an Android Message into a PosParamsSY bean, and hands
 * it back as JSON only when it belongs to the order on screen. undoMsg casts msg.obj to SYMessage
 * and passes it to processResult. processResult copies the result data into the bean and its
 * nested PosResultSY, then reports it through AccountSender.postResult. It sets the inherited
 * canSend flag and returns the bean as JSON, or an empty JSONObject when the activity or order
 * number does not match. The latest data, params and action stay in fields, where the getters read
 * them.
 */
package com.dortemex.mpos.charge.correspond;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.mpos.app.PayInit;
import com.dortemex.mpos.charge.correspond.message.SYMessage;
import com.dortemex.mpos.charge.correspond.message.msgaction.Iac.BAction;
import com.dortemex.mpos.charge.pos.mpos.shangying.SYResultData;
import com.dortemex.mpos.charge.pos.utils.Constant;
import com.dortemex.mpos.model.PosParamsSY;
import com.dortemex.mpos.model.PosResultSY;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;
import com.dortemex.mpos.utils.WLStrUtil;

public class SYCallBack extends PosCallBack {
    /**
     * Only replaced when an incoming message carries a non-null action, so it keeps the previous
     * message's action otherwise.
     */
    BAction syAction;
    SYResultData data;
    PosParamsSY params;

    public SYCallBack(H5ResponseActivity instance) {
        super(instance);
    }

    @Override
    protected JSONObject undoMsg(Message msg) {
        // The cast fails with ClassCastException if the message's obj is anything other than an
        // SYMessage.
        SYMessage syMessage=(SYMessage) msg.obj;
        return processResult(syMessage);
    }

    /**
     * 构造
     */
    private PosParamsSY construct() {
        // The nested result is attached here so that processResult can call getResult() setters
        // without a null check.
        PosParamsSY posParamsSY = new PosParamsSY();
        PosResultSY posResultSY = new PosResultSY();
        posParamsSY.setResult(posResultSY);
        return posParamsSY;
    }

    private JSONObject processResult(SYMessage syMsg) {
        // Both data and params are overwritten on every message, including ones rejected below, so
        // getData and getParams always reflect the last message handled.
        data=syMsg.getSyResultData();
        params = construct();
        params.setPosType("shangying");
        // The total time is turned into a string by concatenation.
        params.setTotalTime(""+syMsg.getSyResultData().getTotalTime());
        params.setAction(syMsg.getSyResultData().getPayType());
        params.setSourcePlatform("android");
        params.setOrderNo(syMsg.getSyResultData().getOrderNo());
        params.setTuhu_amount(syMsg.getSyResultData().getAmount());
        params.setOrderNo(syMsg.getSyResultData().getOrderNo());
        params.getResult().setCode(syMsg.getSyResultData().getCode());
        // Note the crossing: arg1 becomes the result's msg and arg0 becomes its msgCode.
        params.getResult().setMsg(syMsg.getSyResultData().getArg1());
        params.getResult().setMsgCode(syMsg.getSyResultData().getArg0());
        params.getResult().setData(syMsg.getSyResultData().getData());
        if (syMsg.getAction()!=null) {
            syAction=syMsg.getAction();
        }
        // Reference comparison: the callback's activity must be the very instance PayInit reports
        // as current, and a null instance is rejected.
        if (instance!=null&&instance==PayInit.getCurrentAct()){
            // A blank current order number always rejects. Otherwise it may match either the
            // result's order number or the "orderNo" entry of Constant's order info map.
            if (WLStrUtil.isNotBlank(instance.getCurrentOrderNo())&&((instance.getCurrentOrderNo()).equals(syMsg.getSyResultData().getOrderNo())
                    || (instance.getCurrentOrderNo()).equals(Constant.getOrderinfo().get("orderNo")))
            ) {
                // Reports the serialized bean under the "sy_pos" tag and "正常", plus a
                // file-and-line location string built from the current thread's stack trace.
                AccountSender.postResult(JSON.toJSONString(params),"sy_pos","正常", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
                canSend = true;
                // fastjson's toJSON of a bean yields a JSONObject, hence the cast.
                return (JSONObject) JSON.toJSON(params);
            }else{
                // Order mismatch: the result is still reported, but tagged "非正常", canSend is
                // cleared and empty JSON is returned.
                AccountSender.postResult(JSON.toJSONString(params),"sy_pos","非正常", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
                canSend = false;
                return new JSONObject();
            }
        }else{
            // Same report and empty result when the activity is no longer the current one.
            AccountSender.postResult(JSON.toJSONString(params),"sy_pos","非正常", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
            canSend = false;
            return new JSONObject();
        }
    }

    public SYResultData getData() {
        return data;
    }

    public PosParamsSY getParams() {
        return params;
    }

    public BAction getSyAction() {
        return syAction;
    }
}
