/*
 * Serializable filter choice pairing a reservation type code and name with a chosen flag that
 * callers toggle through setChosen.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveFilterTypeModel implements Serializable {

    /**
     * Defaults to false, so a newly created filter starts unselected.
     */
    private boolean chosen;
    private String reserveTypeCode;
    private String reserveTypeName;

    public String getReserveTypeCode() {
        return reserveTypeCode;
    }

    public String getReserveTypeName() {
        return reserveTypeName;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setReserveTypeCode(String reserveTypeCode) {
        this.reserveTypeCode = reserveTypeCode;
    }

    public void setReserveTypeName(String reserveTypeName) {
        this.reserveTypeName = reserveTypeName;
    }
}
