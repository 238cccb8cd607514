/*
 * Serializable wrapper around one list of ReserveDateModel entries; the list is null until set,
 * and the getter returns the same list it stores.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class ReserveDateListModel implements Serializable {
    private List<ReserveDateModel> reserveDateList;

    public List<ReserveDateModel> getReserveDateList() {
        return reserveDateList;
    }

    public void setReserveDateList(List<ReserveDateModel> reserveDateList) {
        this.reserveDateList = reserveDateList;
    }
}
