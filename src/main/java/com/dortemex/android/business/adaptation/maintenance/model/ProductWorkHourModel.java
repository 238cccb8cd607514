/*
 * Holds a product's install-service data. It is built either empty, through the default
 * constructor and setters, or from a JSONObject. The JSON constructor reads each field with
 * org.json opt methods and accepts installServices as either an array or a single object, turning
 * each object into an InstallServices. Only the JSON path creates the installServices list, so the
 * default constructor leaves it null until setInstallServices is called.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductWorkHourModel implements Serializable {

    private String localSkuInstallType;          //安装服务类型
    private String productName;     //产品名称
    private ArrayList<InstallServices> installServices;
    private String skuId;
    private boolean localHasSelectHourlyWage;
    private String localPartType;

    public ProductWorkHourModel() {
    }

    public ProductWorkHourModel(JSONObject json) {
        // optString returns an empty string, not null, when a key is missing.
        localSkuInstallType = json.optString("localSkuInstallType");
        productName = json.optString("productName");
        // The list is created before parsing, so it stays empty rather than null when
        // installServices is absent or holds neither an array nor an object.
        installServices = new ArrayList<>();
        // "installServices" 字段可能是对象，也可能是数组
        //若InstallServices为json数组
        JSONArray installServicesArray = json.optJSONArray("installServices");
        // optJSONArray returns null when the value is not an array, which sends a single object to
        // the else branch below.
        if (installServicesArray != null) {
            int len = installServicesArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = installServicesArray.optJSONObject(i);
                // Array items that are not objects are skipped, so [{...}, 5, {...}] yields two
                // InstallServices.
                if (jsonObject != null) {
                    installServices.add(new InstallServices(jsonObject));
                }
            }
        } else {
            //若InstallServices为json对象
            JSONObject jsonObject = json.optJSONObject("installServices");
            if (jsonObject != null) {
                installServices.add(new InstallServices(jsonObject));
            }
        }
        skuId = json.optString("skuId");
        // optBoolean yields false when the key is missing.
        localHasSelectHourlyWage = json.optBoolean("localHasSelectHourlyWage");
        localPartType = json.optString("localPartType");
    }

    public ArrayList<InstallServices> getInstallServices() {
        return installServices;
    }

    public boolean getLocalHasSelectHourlyWage() {
        return localHasSelectHourlyWage;
    }

    public String getLocalPartType() {
        return localPartType;
    }

    public String getLocalSkuInstallType() {
        return localSkuInstallType;
    }

    public String getProductName() {
        return productName;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setInstallServices(ArrayList<InstallServices> installServices) {
        this.installServices = installServices;
    }

    public void setLocalHasSelectHourlyWage(boolean localHasSelectHourlyWage) {
        this.localHasSelectHourlyWage = localHasSelectHourlyWage;
    }

    public void setLocalPartType(String localPartType) {
        this.localPartType = localPartType;
    }

    public void setLocalSkuInstallType(String localSkuInstallType) {
        this.localSkuInstallType = localSkuInstallType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
