/*
 * Serializable group of install-type options: a description, a list of WelcomeInstallTypeModel
 * entries and a list of unavailability texts. Only the unavailability list is created lazily; the
 * other fields stay null until set.
 */
package com.dortemex.android.business.quotation.quotationv3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WelcomeInstallTypeListModel implements Serializable {
    private String Description;
    private List<String> UnableDescription;
    private List<WelcomeInstallTypeModel> InstallType;

    public String getDescription() {
        return Description;
    }

    /**
     * Unlike getUnableDescription, this can return null.
     */
    public List<WelcomeInstallTypeModel> getInstallType() {
        return InstallType;
    }

    /**
     * Never returns null. On first access it creates an empty list and stores it, so items added
     * to the result persist. A later setUnableDescription(null) clears it until the next call.
     */
    public List<String> getUnableDescription() {
        if (null == UnableDescription) {
            UnableDescription = new ArrayList<>();
        }
        return UnableDescription;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setInstallType(List<WelcomeInstallTypeModel> installType) {
        InstallType = installType;
    }

    public void setUnableDescription(List<String> unableDescription) {
        UnableDescription = unableDescription;
    }
}
