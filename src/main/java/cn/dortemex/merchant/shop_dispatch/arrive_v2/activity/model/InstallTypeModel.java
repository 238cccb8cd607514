/*
 * A serializable install type option with a value, a display name, a usability flag and a
 * selection flag, each behind plain accessors.
 */
package cn.dortemex.merchant.shop_dispatch.arrive_v2.activity.model;

import java.io.Serializable;

public class InstallTypeModel implements Serializable {

    /**
     * Both boolean flags default to false when never set.
     */
    private boolean IsUserable;
    private String InstallTypeValue;
    private String DisplayName;
    private boolean isSelect;

    public String getInstallTypeValue() {
        return InstallTypeValue;
    }

    public void setInstallTypeValue(String installTypeValue) {
        InstallTypeValue = installTypeValue;
    }

    /**
     * The getter keeps the field's spelling as getIsUserable rather than an is-prefixed form.
     */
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
