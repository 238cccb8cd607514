/*
 * Serializable vehicle entry from a VIN search result, holding strings for paiLiang, vehicle,
 * salesName, brand, vehicleId, tid and nian plus a list of tire sizes. Besides plain getters and
 * setters, one constructor fills every field from an org.json object and accepts tireSize either
 * as a JSON array or as a single value.
 */
package com.dortemex.android.business.web.common.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VinSearchItemModel implements Serializable {

    private String paiLiang;
    private String vehicle;
    private String salesName;
    private ArrayList<String> tireSize;
    private String brand;
    private String vehicleId;
    private String tid;
    private String nian;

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

    /**
     * The empty constructor leaves every field null, tireSize included, so callers using it must
     * set the list before reading it.
     */
    public  VinSearchItemModel (){

    }
    public VinSearchItemModel(JSONObject jsonObject) {

        // optString returns an empty string for a missing key, so after this constructor the
        // String fields are never null.
        paiLiang = jsonObject.optString("paiLiang");
        vehicle = jsonObject.optString("vehicle");
        salesName = jsonObject.optString("salesName");
        tireSize = new ArrayList<>();
        // optJSONArray returns null when tireSize is absent or is not an array, which sends the
        // value to the single-string branch.
        JSONArray array = jsonObject.optJSONArray("tireSize");
        if (array != null){
            int length = array.length();
            for (int i = 0; i < length; i++) {
                String value = array.optString(i);
                if (value != null){
                    tireSize.add(value);
                }
            }
        }else {
            // A lone string such as "205/55R16" becomes a one-element list. A missing key gives
            // optString's empty string, so the list then holds one empty entry rather than none.
            String value = jsonObject.optString("tireSize");
            if (value != null){
                tireSize.add(value);
            }
        }
        brand = jsonObject.optString("brand");
        vehicleId = jsonObject.optString("vehicleId");
        tid = jsonObject.optString("tid");
        nian = jsonObject.optString("nian");
    }
}
