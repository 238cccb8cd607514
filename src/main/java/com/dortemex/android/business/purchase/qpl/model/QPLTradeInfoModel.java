/*
 * Result of a trade submission: an integer status code and a list of per-order return messages.
 */
package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;
import java.util.List;

public class QPLTradeInfoModel implements Serializable {

    private int resultStatus;

    private List<OrderReturnMessageModel> returnMessageArrList;

    public int getResultStatus() {
        return resultStatus;
    }

    /**
     * Returns null when the list was never set.
     */
    public List<OrderReturnMessageModel> getReturnMessageArrList() {
        return returnMessageArrList;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setReturnMessageArrList(List<OrderReturnMessageModel> returnMessageArrList) {
        this.returnMessageArrList = returnMessageArrList;
    }
}
