/*
 * Carries the final result of a receipt submission as a serializable bean: a status, a failure
 * message, the option buttons for the result dialog and a direct-sign flag. ReceiptResultDialog
 * shows the failure message as its text and turns the first two fail items into its buttons.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.model;

import java.io.Serializable;
import java.util.List;

/**
 * 回执单提交最终的检查结果弹窗实体类
 *
 */
public class ReceiptMergeCheckResultModel implements Serializable {
    /**
     * 是否直接弹框
     */
    private boolean directSign ;

    /**
     * 1:提交成功 2:提交失败
     */
    private int status;
    /**
     * 失败原因提示 如： 操作失败，未完成交车回执
     */
    private String failMessage;

    private List<ReceiptFailItemModel> failItem;


    public List<ReceiptFailItemModel> getFailItem() {
        return failItem;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public int getStatus() {
        return status;
    }
    public boolean isDirectSign() {
        return directSign;
    }

    public void setDirectSign(boolean directSign) {
        this.directSign = directSign;
    }

    public void setFailItem(List<ReceiptFailItemModel> failItem) {
        this.failItem = failItem;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public ReceiptMergeCheckResultModel() {
    }
    /**
     * Leaves status at 0, outside the documented 1 and 2, and directSign false; only the message
     * and items are filled.
     */
    public ReceiptMergeCheckResultModel(String failMessage, List<ReceiptFailItemModel> failItem) {
        this.failMessage = failMessage;
        this.failItem = failItem;
    }
}
