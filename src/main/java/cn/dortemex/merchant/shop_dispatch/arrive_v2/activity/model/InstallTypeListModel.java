/*
 * A serializable holder for an order channel's install type options, a description and a list of
 * unable-description strings, with plain accessors.
 */
package cn.dortemex.merchant.shop_dispatch.arrive_v2.activity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InstallTypeListModel implements Serializable {

    /**
     * Field names start with capitals and keep that form in the getter and setter names.
     */
    private List<InstallTypeModel> InstallType;
    private List<String> UnableDescription;
    private String Description;

    public List<InstallTypeModel> getInstallType() {
        return InstallType;
    }

    public void setInstallType(List<InstallTypeModel> installType) {
        InstallType = installType;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty list that is stored, so later
     * calls return the same list and additions to it persist.
     */
    public List<String> getUnableDescription() {
        if (UnableDescription == null) {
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
