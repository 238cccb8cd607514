/*
 * Holds the parameters of a TL-type terminal transaction: action, amount, terminal type, result
 * type, a void-success marker and a TradeResult, on top of BaseParams' order number and source
 * platform. Unlike PosParamsSY it has no total time.
 */
package com.dortemex.mpos.model;

import com.norvedex.core.model.TradeResult;

public class PosParamsTL extends BaseParams{
    String action;
    String tuhu_amount;
    String posType;
    TradeResult result;
    String resultType;
    /**
     * The void outcome is a String rather than a boolean, so its meaning depends on the text
     * values callers store.
     */
    String isVoidSucess;

    public String getAction() {
        return action;
    }

    public String getIsVoidSucess() {
        return isVoidSucess;
    }

    public String getPosType() {
        return posType;
    }

    public TradeResult getResult() {
        return result;
    }

    public String getResultType() {
        return resultType;
    }

    public String getTuhu_amount() {
        return tuhu_amount;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIsVoidSucess(String isVoidSucess) {
        this.isVoidSucess = isVoidSucess;
    }

    public void setPosType(String posType) {
        this.posType = posType;
    }

    public void setResult(TradeResult result) {
        this.result = result;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setTuhu_amount(String tuhu_amount) {
        this.tuhu_amount = tuhu_amount;
    }
}
