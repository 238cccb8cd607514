/*
 * Groups the two lists behind the exception edit page, MaintenancesV2 rows and QplPartsV2 rows,
 * each holding abnormal items and recommendations; both lists are null until set.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exceptionV2;

import java.io.Serializable;
import java.util.List;

/**
 * 异常信息编辑页面 -- 里层
 */
public class ExceptionDataV2 implements Serializable {
    private List<MaintenancesV2> maintenances;
    private List<QplPartsV2> qplParts;

    public List<MaintenancesV2> getMaintenances() {
        return maintenances;
    }

    public void setMaintenances(List<MaintenancesV2> maintenances) {
        this.maintenances = maintenances;
    }

    public List<QplPartsV2> getQplParts() {
        return qplParts;
    }

    public void setQplParts(List<QplPartsV2> qplParts) {
        this.qplParts = qplParts;
    }
}
