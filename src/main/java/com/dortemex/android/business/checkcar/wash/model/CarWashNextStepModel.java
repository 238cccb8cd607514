/*
 * Holds the reply to doGoNextStep. When dialog is non-null it is shown and nextNodeKey is ignored;
 * otherwise nextNodeKey is passed to the caller.
 */
package com.dortemex.android.business.checkcar.wash.model;

import java.io.Serializable;

public class CarWashNextStepModel implements Serializable {

    /**
     * 提示信息弹框
     */
    private CarWashCommonDialog dialog;
    /**
     * 下一个节点的唯一key
     */
    private String nextNodeKey;

    public CarWashCommonDialog getDialog() {
        return dialog;
    }

    public String getNextNodeKey() {
        return nextNodeKey;
    }

    public void setDialog(CarWashCommonDialog dialog) {
        this.dialog = dialog;
    }

    public void setNextNodeKey(String nextNodeKey) {
        this.nextNodeKey = nextNodeKey;
    }
}
