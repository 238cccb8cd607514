/*
 * Holds one VIN search result with getters and setters, and can build it from a JSON object. The
 * JSON constructor reads each field by key with optString, so a missing key yields an empty string
 * rather than null. The no-argument constructor leaves every field null.
 */
package com.dortemex.android.business.vincode.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VinSearchItemModel implements Serializable {

    private String tid;//车型ID
    private String brand;// 品牌
    private String vehicleId;// 车辆ID
    private String nian;
    private String vehicle; //车辆名称
    private String paiLiang; //排量
    private String salesName; //销售名称
    /**
     * The JSON constructor fills this from either an array or a single string; the no-argument
     * constructor leaves it null until setTireSize.
     */
    private ArrayList<String> tireSize;

    public VinSearchItemModel() {
    }

    public String getBrand() {
        return brand;
    }

    public String getNian() {
        return nian;
    }

    public String getPaiLiang() {
        return paiLiang;
    }

    public String getSalesName() {
        return salesName;
    }

    public String getTid() {
        return tid;
    }

    public ArrayList<String> getTireSize() {
        return tireSize;
    }

    public String getVehicle() {
        return vehicle;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTireSize(ArrayList<String> tireSize) {
        this.tireSize = tireSize;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public VinSearchItemModel(JSONObject json) {
        paiLiang = json.optString("paiLiang");
        vehicle = json.optString("vehicle");
        salesName = json.optString("salesName");
        tireSize = new ArrayList<>();
        // optJSONArray returns null when the value is absent or not an array, which sends control
        // to the single-string branch.
        JSONArray array = json.optJSONArray("tireSize");
        if (array != null) {
            int length = array.length();
            // Example: ["205/55R16", "225/45R17"] gives a two-entry list in the same order.
            // optString converts any non-string element to its string form.
            for (int i = 0; i < length; i++) {
                String value = array.optString(i);
                if (value != null) {
                    tireSize.add(value);
                }
            }
        } else {
            // With no array, the list gets exactly one entry, which is an empty string when the
            // key is missing.
            String value = json.optString("tireSize");
            if (value != null) {
                tireSize.add(value);
            }
        }
        brand = json.optString("brand");
        vehicleId = json.optString("vehicleId");
        tid = json.optString("tid");
        nian = json.optString("nian");
    }
}
