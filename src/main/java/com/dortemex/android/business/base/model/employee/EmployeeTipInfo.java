/*
 * Holds the tip attached to an employee record: an error message and a tip value, both plain
 * strings that are null until set.
 */
package com.dortemex.android.business.base.model.employee;

import java.io.Serializable;

public class EmployeeTipInfo implements Serializable {

    /**
     * ErrorMsg : 无效数据
     * TipValue :
     */

    private String ErrorMsg;
    private String TipValue;

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public String getTipValue() {
        return TipValue;
    }

    public void setErrorMsg(String ErrorMsg) {
        this.ErrorMsg = ErrorMsg;
    }

    public void setTipValue(String TipValue) {
        this.TipValue = TipValue;
    }
}
