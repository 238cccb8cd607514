/*
 * Wraps one boolean flag in a Serializable bean; isNeed returns false until setNeed(true) is
 * called.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class ReceiveNeedReturnModel implements Serializable {

    private boolean need;

    public boolean isNeed() {
        return need;
    }

    public void setNeed(boolean need) {
        this.need = need;
    }
}
