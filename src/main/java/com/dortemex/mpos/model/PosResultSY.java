package com.dortemex.mpos.model;

import com.landicorp.android.basetran.shangying.LandiTransData;

/**
 * Result part of a ShangYing POS message to the cashier page: the result code, the reader's
 * message and message code, and the reader's transaction data.
 */
public class PosResultSY {
    String code;
    String msg;
    String msgCode;
    LandiTransData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public LandiTransData getData() {
        return data;
    }

    public void setData(LandiTransData data) {
        this.data = data;
    }
}
