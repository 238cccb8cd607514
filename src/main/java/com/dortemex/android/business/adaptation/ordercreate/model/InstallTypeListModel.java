/*
 * Serializable bean that groups install type options, a list of strings and a description, each
 * exposed through a getter and setter pair.
 */
package com.dortemex.android.business.adaptation.ordercreate.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InstallTypeListModel implements Serializable {

    private List<InstallTypeModel> InstallType;
    private List<String> UnableDescription;
    private String Description;

    public List<InstallTypeModel> getInstallType() {
        return InstallType;
    }

    public void setInstallType(List<InstallTypeModel> installType) {
        InstallType = installType;
    }

    public List<String> getUnableDescription() {
        // Creates and stores an empty list when none was set, so callers can read or add entries
        // without a null check; setting null brings this back on the next call.
        if(UnableDescription == null){
            UnableDescription = new ArrayList<>();
        }
        return UnableDescription;
    }

    public void setUnableDescription(List<String> unableDescription) {
        UnableDescription = unableDescription;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
