/*
 * Serializable result of an order dispatch request, combining an optional
 * AutoDispatchOrderDialogModel with two flags. The class has only plain accessors, so an unset
 * dialog is null and both booleans are false until their setters are called.
 */
package com.dortemex.android.business.order.service.model;

import java.io.Serializable;

public class AutoDispatchOrderModel implements Serializable {

    private AutoDispatchOrderDialogModel dialog;

    private boolean manualDispatch;

    private boolean success;


    public AutoDispatchOrderDialogModel getDialog() {
        return dialog;
    }

    public boolean isManualDispatch() {
        return manualDispatch;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDialog(AutoDispatchOrderDialogModel dialog) {
        this.dialog = dialog;
    }

    public void setManualDispatch(boolean manualDispatch) {
        this.manualDispatch = manualDispatch;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
