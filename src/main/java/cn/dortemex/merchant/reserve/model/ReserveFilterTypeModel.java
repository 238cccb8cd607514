/*
 * Represents one reservation-type filter entry, pairing a type code with its display name and a
 * chosen flag that marks it as selected.
 */
package cn.dortemex.merchant.reserve.model;

import java.io.Serializable;

public class ReserveFilterTypeModel implements Serializable {
    private String reserveTypeCode;
    private String reserveTypeName;
    private boolean chosen;

    public String getReserveTypeCode() {
        return reserveTypeCode;
    }

    public void setReserveTypeCode(String reserveTypeCode) {
        this.reserveTypeCode = reserveTypeCode;
    }

    public String getReserveTypeName() {
        return reserveTypeName;
    }

    public void setReserveTypeName(String reserveTypeName) {
        this.reserveTypeName = reserveTypeName;
    }

    /**
     * chosen starts false, so a new entry is unselected until setChosen(true) is called.
     */
    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}
