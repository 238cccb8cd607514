/*
 * Serializable bean for one install type option: a value string, a display name and two boolean
 * flags, one of them a selection state read through isSelect and changed through setSelect.
 */
package com.dortemex.android.business.adaptation.ordercreate.model;

import java.io.Serializable;

public class InstallTypeModel implements Serializable {

    private String InstallTypeValue;
    private boolean IsUserable;
    private String DisplayName;
    /**
     * Starts false as the Java default, so a new option is unselected until setSelect(true) is
     * called.
     */
    private boolean isSelect;

    public String getInstallTypeValue() {
        return InstallTypeValue;
    }

    public void setInstallTypeValue(String installTypeValue) {
        InstallTypeValue = installTypeValue;
    }

    public boolean getIsUserable() {
        return IsUserable;
    }

    public void setIsUserable(boolean isUserable) {
        IsUserable = isUserable;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
