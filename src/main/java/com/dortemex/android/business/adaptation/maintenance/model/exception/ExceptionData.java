/*
 * Serializable top-level container that pairs a list of Maintenances with a list of QplParts; it
 * stores and returns both lists as given, with no null checks.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exception;

import java.io.Serializable;
import java.util.List;

public class ExceptionData implements Serializable {

    private List<Maintenances> maintenances;
    private List<QplParts> qplParts;

    public List<Maintenances> getMaintenances() {
        return maintenances;
    }

    public List<QplParts> getQplParts() {
        return qplParts;
    }

    public void setMaintenances(List<Maintenances> maintenances) {
        this.maintenances = maintenances;
    }

    public void setQplParts(List<QplParts> qplParts) {
        this.qplParts = qplParts;
    }
}
