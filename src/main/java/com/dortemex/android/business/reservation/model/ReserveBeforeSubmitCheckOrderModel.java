/*
 * Holds one pre-submit check result: a message, an int type, a textual success flag and a list of
 * operation buttons. isCheckSuccess turns the raw flag string into a boolean and treats a missing
 * flag as success. getCheckSuccess still returns the untouched string for callers that need it.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

/**
 * 校验订单 model
 */
public class ReserveBeforeSubmitCheckOrderModel implements Serializable {
    /**
     * <p>
     * 校验返回内容
     */
    private String message;

    /**
     * <p>
     * 类型
     */
    private int type;
    /**
     * <p>
     * 校验是否成功，为空时视为成功
     */
    private String checkSuccess;
    /**
     * <p>
     * 操作按钮
     */
    private List<ReserveCheckBeforeOperationButtonModel> operationButtons;

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public String getCheckSuccess() {
        return checkSuccess;
    }

    public List<ReserveCheckBeforeOperationButtonModel> getOperationButtons() {
        return operationButtons;
    }

    /**
     * A null, empty or blank flag returns true. Otherwise the trimmed text must equal "true" in
     * any case, so " TRUE " gives true, while "false", "1" or "yes" give false.
     */
    public boolean isCheckSuccess() {
        if (checkSuccess == null || checkSuccess.trim().isEmpty()) {
            return true;
        }
        return "true".equalsIgnoreCase(checkSuccess.trim());
    }

    public void setCheckSuccess(String checkSuccess) {
        this.checkSuccess = checkSuccess;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOperationButtons(List<ReserveCheckBeforeOperationButtonModel> operationButtons) {
        this.operationButtons = operationButtons;
    }

    public void setType(int type) {
        this.type = type;
    }
}
