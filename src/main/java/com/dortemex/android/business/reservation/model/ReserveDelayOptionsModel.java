/*
 * Serializable pairing of the list of ReserveDelayOptionModel choices with a latest reserve date.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class ReserveDelayOptionsModel implements Serializable {

    private List<ReserveDelayOptionModel> delayOptions;
    /**
     * Stored as an unparsed string; no date format is enforced or checked here.
     */
    private String latestReserveDate;

    public List<ReserveDelayOptionModel> getDelayOptions() {
        return delayOptions;
    }

    public String getLatestReserveDate() {
        return latestReserveDate;
    }

    public void setDelayOptions(List<ReserveDelayOptionModel> delayOptions) {
        this.delayOptions = delayOptions;
    }

    public void setLatestReserveDate(String latestReserveDate) {
        this.latestReserveDate = latestReserveDate;
    }
}
