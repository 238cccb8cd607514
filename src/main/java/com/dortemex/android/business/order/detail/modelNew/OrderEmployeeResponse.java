/*
 * Serializable employee entry with id, name and an int type.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;

public class OrderEmployeeResponse implements Serializable{
    public String employeeId;
    public String employeeName;
    public int type;
}
