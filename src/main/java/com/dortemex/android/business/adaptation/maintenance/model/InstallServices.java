/*
 * Serializable install-service record. It can be built from an org.json JSONObject, or created
 * empty and filled through setters.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;

import org.json.JSONObject;

public class InstallServices implements Serializable {

    private String installType;
    private String partName;
    private String name;
    /**
     * Price is kept as text, so any numeric use needs parsing.
     */
    private String takePrice;
    private String partType;

    /**
     * optString never throws on a missing key; it returns an empty string instead. So every field
     * is non-null after this constructor, while the no-argument one leaves them all null. A null
     * jsonObject throws NullPointerException.
     */
    public InstallServices(JSONObject jsonObject) {
        installType = jsonObject.optString("installType");
        partName = jsonObject.optString("partName");
        name = jsonObject.optString("name");
        takePrice = jsonObject.optString("takePrice");
        partType = jsonObject.optString("partType");
    }

    public InstallServices() {
    }

    public String getInstallType() {
        return installType;
    }

    public String getName() {
        return name;
    }

    public String getPartName() {
        return partName;
    }

    public String getPartType() {
        return partType;
    }

    public String getTakePrice() {
        return takePrice;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public void setTakePrice(String takePrice) {
        this.takePrice = takePrice;
    }
}
