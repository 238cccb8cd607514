package com.dortemex.android.business.welcome.create.model;

import java.io.Serializable;

/**
 * One install option: a display name, the value that identifies it, whether it is usable, and a
 * selection flag.
 */
public class WelcomeInstallTypeModel implements Serializable {
    private String DisplayName;
    private String InstallTypeValue;
    /**
     * Primitive booleans default to false, so an option whose flag was never set reads as not
     * usable and not selected.
     */
    private boolean IsUserable;
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getInstallTypeValue() {
        return InstallTypeValue;
    }

    public void setInstallTypeValue(String installTypeValue) {
        InstallTypeValue = installTypeValue;
    }

    /**
     * Getter named getIsUserable rather than isUserable, unlike isSelect below.
     */
    public boolean getIsUserable() {
        return IsUserable;
    }

    public void setIsUserable(boolean isUserable) {
        IsUserable = isUserable;
    }
}
