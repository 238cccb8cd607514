/*
 * Serializable result of a bind-order call: a success flag plus a dialog described by
 * CarWashNodeResponse. success is false and dialog null until set.
 */
package com.dortemex.android.business.order.washCar.model;


import java.io.Serializable;

public class OrderCarWashBindOrderDialogModel implements Serializable {
    private CarWashNodeResponse dialog;
    private boolean success;
    public CarWashNodeResponse getDialog() {
        return dialog;
    }

    public void setDialog(CarWashNodeResponse dialog) {
        this.dialog = dialog;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }



}
