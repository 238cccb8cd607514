/*
 * Groups the install types a user may choose with the reasons some install types cannot be chosen,
 * plus a description string.
 */
package com.dortemex.android.business.welcome.create.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WelcomeInstallTypeListModel implements Serializable {
    private String Description;
    private List<WelcomeInstallTypeModel> InstallType;//可选择的安装方式
    private List<String> UnableDescription;//不可选择安装方式的原因

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public List<WelcomeInstallTypeModel> getInstallType() {
        return InstallType;
    }

    public void setInstallType(List<WelcomeInstallTypeModel> installType) {
        InstallType = installType;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty ArrayList that is stored, so
     * callers can add reasons to it directly. Passing null to the setter only lasts until the next
     * call here.
     */
    public List<String> getUnableDescription() {
        if (UnableDescription == null)
            UnableDescription = new ArrayList<>();
        return UnableDescription;
    }

    public void setUnableDescription(List<String> unableDescription) {
        UnableDescription = unableDescription;
    }
}
