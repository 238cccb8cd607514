/*
 * Serializable result bean carrying a boolean result flag, an order id, a jump target string and a
 * DialogShowModel, whose buttons are ButtonModel entries. All four fields are plain get/set
 * properties with no checks, so the dialog and strings are null and the flag is false until they
 * are set.
 */
package com.dortemex.android.business.order.service.model;

import java.io.Serializable;

public class UseForTerminalModel implements Serializable {

    private DialogShowModel dialogModel;

    private String jumpTarget;

    private String orderId;

    private boolean result;

    public DialogShowModel getDialogModel() {
        return dialogModel;
    }

    public String getJumpTarget() {
        return jumpTarget;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isResult() {
        return result;
    }

    public void setDialogModel(DialogShowModel dialogModel) {
        this.dialogModel = dialogModel;
    }

    public void setJumpTarget(String jumpTarget) {
        this.jumpTarget = jumpTarget;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
