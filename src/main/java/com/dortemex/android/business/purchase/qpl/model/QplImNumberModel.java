/*
 * Serializable holder for a single iMNo string, which can be read through the public field or
 * through its accessors.
 */
package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;

public class QplImNumberModel implements Serializable {

    public String iMNo;

    public String getiMNo() {
        return iMNo;
    }

    public void setiMNo(String iMNo) {
        this.iMNo = iMNo;
    }
}
