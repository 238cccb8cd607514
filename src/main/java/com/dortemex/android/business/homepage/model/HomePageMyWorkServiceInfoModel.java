package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * One check/service line in the technician's receive card.
 */
public class HomePageMyWorkServiceInfoModel implements Serializable {

    private String checkName;
    /** "Done", "NoNeed" or "Undo". */
    private String status;

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
