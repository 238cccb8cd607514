/*
 * Handles the choice made in the property floating view for one maintenance item. When a car is
 * picked, it stores the car on the screen and gathers the selected category types from every
 * project of every type in the type adapter. It joins them into one string and hands the next step
 * to QueryCallback, which gets this listener and that string. The precise-refresh switch state
 * then decides between handling the item selection and reloading the main data. how2Choose opens
 * either a web page or the floating view.
 */
package com.dortemex.android.business.adaptation.maintenance;

import com.dortemex.android.business.adaptation.maintenance.floatingView.PropertySelectFloating;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.Logger2;

class CarChangeListener implements PropertySelectFloating.ChooseCallback {
    final NewCarMaintenance maintenance;
    final NewMaintenanceItem item;

    CarChangeListener(NewCarMaintenance maintenance, NewMaintenanceItem newMaintenanceItem) {
        this.maintenance = maintenance;
        this.item = newMaintenanceItem;
    }

    @Override
    public void NotifyCar(CarModel carModel) {
        NewCarMaintenance.setCarModel(this.maintenance, carModel);
        // Collects types across all projects, in adapter order. Duplicates from different projects
        // are kept.
        ArrayList selectedTypes = new ArrayList();
        Iterator<MaintenanceTypeModel> typeIterator = NewCarMaintenance.getTypeAdapter(this.maintenance).getData().iterator();
        while (typeIterator.hasNext()) {
            Iterator<BaoYangProjectModel> projectIterator = typeIterator.next().getBaoYangProjects().iterator();
            while (projectIterator.hasNext()) {
                List<String> selectedType = MaintenanceUtil.getSelectedType(projectIterator.next().getCategories());
                // Projects whose categories yield null or no selected types add nothing.
                if (selectedType != null && selectedType.size() > 0) {
                    selectedTypes.addAll(selectedType);
                }
            }
        }
        String strTypeString = MaintenanceUtil.typeParseString(selectedTypes);
        Logger2.e("________" + strTypeString);
        // The switch name is the only input to the query. Both follow-up paths live in
        // QueryCallback, so nothing after this line depends on the answer.
        FunctionSwitchManager.getInstance().queryFunctionState("maintenance_adaptation_list_precise_refresh_switch", new QueryCallback(this, strTypeString));
    }

    @Override
    public void how2Choose() {
        String helpChooseLink = this.item.getProperty().getHelpChooseLink();
        if (helpChooseLink == null || !helpChooseLink.startsWith("http")) {
            NewCarMaintenance.getFloatingView(this.maintenance).OpenShow();
        } else {
            THServiceManager.get(IBusinessAdaptationService.class).goWebActivity(this.maintenance, helpChooseLink, true);
        }
    }
}
