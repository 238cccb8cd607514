/*
 * Click listener that captures a child row's host holder, group and child positions, item type and
 * item, and on click passes them with the clicked view to
 * MaintenanceProductChildHolder.invokeGoToChooseProperty.
 */
package com.dortemex.android.business.adaptation.maintenance.viewHolder;

import android.view.View;

import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;

public final class MaintenanceItemClickListener implements View.OnClickListener {
    public final MaintenanceProductChildHolder host;
    public final int groupPosition;
    public final int childPosition;
    public final int itemType;
    public final NewMaintenanceItem item;

    public MaintenanceItemClickListener(MaintenanceProductChildHolder host, int groupPosition, int childPosition, int itemType, NewMaintenanceItem item) {
        this.host = host;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.itemType = itemType;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The values are fixed when the listener is built, so a row rebound to other positions
        // needs a new listener to pass them.
        MaintenanceProductChildHolder.invokeGoToChooseProperty(this.host, this.groupPosition, this.childPosition, this.itemType, this.item, v);
    }
}
