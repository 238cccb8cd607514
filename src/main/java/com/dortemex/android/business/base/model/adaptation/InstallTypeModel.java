/*
 * One service-method choice: a value code, display text and a usability flag, plus a selection
 * flag that is not among the sample keys and starts false.
 */
package com.dortemex.android.business.base.model.adaptation;

import java.io.Serializable;

public class InstallTypeModel implements Serializable {

    /**
     * InstallTypeValue : Mail
     * IsUserable : true
     * DisplayName : 邮寄
     */

    private String InstallTypeValue;
    private boolean IsUserable;
    private String DisplayName;

    /**
     * Changed only through setSelect, and nothing here ties it to IsUserable, so a choice can be
     * marked selected whatever its usability.
     */
    private boolean isSelect;

    public String getDisplayName() {
        return DisplayName;
    }

    public String getInstallTypeValue() {
        return InstallTypeValue;
    }

    public boolean getIsUserable() {
        return IsUserable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    public void setInstallTypeValue(String InstallTypeValue) {
        this.InstallTypeValue = InstallTypeValue;
    }

    public void setIsUserable(boolean IsUserable) {
        this.IsUserable = IsUserable;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
