/*
 * Serializable description of a vehicle: type id, displacement, year, vehicle code, a property
 * list, current maintenance mileage, brand, sales name and name. getProperties creates an empty
 * list on demand, so callers can iterate it or add to it without a null check. The list they get
 * back is the stored one, so items they add are kept.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import com.dortemex.android.business.adaptation.maintenance.model.PropertyList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarModel implements Serializable {
    // 汽车型号
    private String Tid;
    // 汽车排量
    private String PaiLiang;
    // 汽车年份
    private String Nian;
    // 车辆英文code
    private String VehicleId;
    // 车型属性列表
    private List<PropertyList> Properties;
    // 当前保养里程
    private int Distance;
    private String brand;
    private String salesName;
    // 车型中文名称
    private String vehicle;

    /** 当前保养里程 */
    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    /** 汽车年份 */
    public String getNian() {
        return Nian;
    }

    public void setNian(String nian) {
        Nian = nian;
    }

    /** 汽车排量 */
    public String getPaiLiang() {
        return PaiLiang;
    }

    public void setPaiLiang(String paiLiang) {
        PaiLiang = paiLiang;
    }

    /** 汽车型号 */
    public String getTid() {
        return Tid;
    }

    public void setTid(String tid) {
        Tid = tid;
    }

    /** 车辆英文code */
    public String getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

    /** 车型属性列表 */
    public List<PropertyList> getProperties() {
        // The first get on an unset list stores a new ArrayList; after setProperties(null), the
        // next get creates a fresh empty list again.
        if (Properties == null) {
            Properties = new ArrayList<>();
        }
        return Properties;
    }

    public void setProperties(List<PropertyList> properties) {
        Properties = properties;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
}
