package cn.dortemex.merchant.shoppingcart.model;

import java.io.Serializable;

/**
 * 选定的配送方式，交回结算页：方式、提货仓库、发货日期
 */
public class DeliverySubmitModel implements Serializable {

    private int id;
    private String name;
    private String notes;
    private String warehouseName;
    private String warehouseAddress;
    private String carryProductDate;
    private String sendDateStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getWarehouseAddress() {
        return warehouseAddress;
    }

    public void setWarehouseAddress(String warehouseAddress) {
        this.warehouseAddress = warehouseAddress;
    }

    public String getCarryProductDate() {
        return carryProductDate;
    }

    public void setCarryProductDate(String carryProductDate) {
        this.carryProductDate = carryProductDate;
    }

    public String getSendDateStr() {
        return sendDateStr;
    }

    public void setSendDateStr(String sendDateStr) {
        this.sendDateStr = sendDateStr;
    }
}
