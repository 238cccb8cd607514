/*
 * Serializable install-type option with a display name, a value and a flag read through
 * getIsUserable. It also carries an isSelect flag, which, like IsUserable, is false until set.
 */
package com.dortemex.android.business.quotation.quotationv3;

import java.io.Serializable;

public class WelcomeInstallTypeModel implements Serializable {
    private String DisplayName;
    private String InstallTypeValue;
    private boolean IsUserable;

    /**
     * Not tied to IsUserable in this class; a selected option can still have IsUserable false
     * unless callers prevent it.
     */
    private boolean isSelect;//是否选择

    public String getDisplayName() {
        return DisplayName;
    }

    public String getInstallTypeValue() {
        return InstallTypeValue;
    }

    /**
     * Primitive boolean, so it reads false when no value was ever set.
     */
    public boolean getIsUserable() {
        return IsUserable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setInstallTypeValue(String installTypeValue) {
        InstallTypeValue = installTypeValue;
    }

    public void setIsUserable(boolean IsUserable) {
        this.IsUserable = IsUserable;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
