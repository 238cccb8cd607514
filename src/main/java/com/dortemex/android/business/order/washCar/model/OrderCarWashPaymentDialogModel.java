/*
 * Serializable result of a payment operation: an operationResult flag and a promptDialog described
 * by CarWashNodeResponse. The flag defaults to false and the dialog to null.
 */
package com.dortemex.android.business.order.washCar.model;


import java.io.Serializable;

public class OrderCarWashPaymentDialogModel implements Serializable {

    private boolean operationResult;
    /**
     * May be null; readers must check it before showing anything.
     */
    private CarWashNodeResponse promptDialog;


    public boolean isOperationResult() {
        return operationResult;
    }

    public void setOperationResult(boolean operationResult) {
        this.operationResult = operationResult;
    }

    public CarWashNodeResponse getPromptDialog() {
        return promptDialog;
    }

    public void setPromptDialog(CarWashNodeResponse promptDialog) {
        this.promptDialog = promptDialog;
    }

}
