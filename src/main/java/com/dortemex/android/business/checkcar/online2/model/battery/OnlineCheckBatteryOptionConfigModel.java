/*
 * Bundles a list of battery check option configs with an overall editableStatus, which defaults to
 * 1 and is stored apart from each option's own editableStatus.
 */
package com.dortemex.android.business.checkcar.online2.model.battery;

import java.io.Serializable;
import java.util.List;

public class OnlineCheckBatteryOptionConfigModel implements Serializable {

    private List<CheckItemOptionList> optionConfigs;
    private int editableStatus = 1;


    public int getEditableStatus() {
        return editableStatus;
    }

    public List<CheckItemOptionList> getOptionConfigs() {
        return optionConfigs;
    }

    public void setEditableStatus(int editableStatus) {
        this.editableStatus = editableStatus;
    }

    public void setOptionConfigs(List<CheckItemOptionList> optionConfigs) {
        this.optionConfigs = optionConfigs;
    }

}
