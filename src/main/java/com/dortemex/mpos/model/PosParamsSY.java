/*
 * Holds the parameters of an SY-type terminal transaction: action, amount, total time, terminal
 * type, result type and a PosResultSY, on top of the order number and source platform inherited
 * from BaseParams.
 */
package com.dortemex.mpos.model;

public class PosParamsSY extends BaseParams{
    String action;
    /**
     * Amount and total time are plain Strings, so no number format or range is checked when they
     * are set.
     */
    String tuhu_amount;
    String totalTime;
    String posType;
    PosResultSY result;
    String resultType;

    public String getAction() {
        return action;
    }

    public String getPosType() {
        return posType;
    }

    public PosResultSY getResult() {
        return result;
    }

    public String getResultType() {
        return resultType;
    }

    public String getTotalTime() {
        return totalTime;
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

    public void setResult(PosResultSY result) {
        this.result = result;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setTuhu_amount(String tuhu_amount) {
        this.tuhu_amount = tuhu_amount;
    }
}
