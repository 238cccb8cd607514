/*
 * Holds the parameters of a YI-type terminal transaction: amount, action, a PosResultYI, result
 * type and terminal type, on top of BaseParams' order number and source platform. Every accessor
 * is a plain get or set.
 */
package com.dortemex.mpos.model;

public class PosParamsYI extends BaseParams{
    /**
     * The amount is kept as text; nothing here parses or checks it.
     */
    String tuhu_amount;
    String action;
    PosResultYI result;
    String resultType;
    String posType;

    public String getAction() {
        return action;
    }

    public String getPosType() {
        return posType;
    }

    public PosResultYI getResult() {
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

    public void setPosType(String posType) {
        this.posType = posType;
    }

    public void setResult(PosResultYI result) {
        this.result = result;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setTuhu_amount(String tuhu_amount) {
        this.tuhu_amount = tuhu_amount;
    }
}
