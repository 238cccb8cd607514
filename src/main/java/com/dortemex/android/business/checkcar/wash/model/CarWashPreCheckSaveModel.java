/*
 * Holds the reply to a single check-item save. A non-null dialog is handed to the caller instead
 * of reporting plain success.
 */
package com.dortemex.android.business.checkcar.wash.model;

import java.io.Serializable;

public class CarWashPreCheckSaveModel implements Serializable {

    /**
     * 提示信息弹框
     */
    private CarWashCommonDialog dialog;

    public CarWashCommonDialog getDialog() {
        return dialog;
    }

    public void setDialog(CarWashCommonDialog dialog) {
        this.dialog = dialog;
    }
}
