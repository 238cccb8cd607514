/*
 * Describes one install type option with a display name, a string value, a usable flag and a local
 * selection flag.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;

public class QuotationInstallTypeModel implements Serializable {
    //{"DisplayName":"首保包检","InstallTypeValue":"2","IsUserable":false}
    private String DisplayName;
    /**
     * Kept as a string, as in the sample record, so comparisons must use the text, for example "2"
     * rather than 2.
     */
    private String InstallTypeValue;
    private boolean IsUserable;
    /**
     * Not part of the sample record above; it defaults to false and changes only through
     * setSelect.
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

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setInstallTypeValue(String installTypeValue) {
        InstallTypeValue = installTypeValue;
    }

    public void setIsUserable(boolean isUserable) {
        IsUserable = isUserable;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
