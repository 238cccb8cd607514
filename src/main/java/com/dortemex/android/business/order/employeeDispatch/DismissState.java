/*
 * Holds one mutable dismiss flag, set in the constructor and changeable later.
 */
package com.dortemex.android.business.order.employeeDispatch;

public class DismissState {

    private boolean dismiss;

    public DismissState(boolean dismiss) {
        this.dismiss = dismiss;
    }

    public boolean isDismiss() {
        return dismiss;
    }

    public void setDismiss(boolean dismiss) {
        this.dismiss = dismiss;
    }

}
