/*
 * Callback that reports a load result: a list of maintenance items on success, or a bare failure
 * signal.
 */
package com.dortemex.android.business.adaptation.maintenance.inter;

import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;

import java.util.List;

public interface ItemsLoadCallback {

    void loadSuccess(List<NewMaintenanceItem> list);

    void loadFailed();
}
