/*
 * Holds one warehouse's part of a settlement. It carries the shared base summary fields plus the
 * warehouse ID, names, address, notes, a carry-data string and the vehicle-type product groups.
 * The whole-order model reads smallWareHouseID to build its warehouse ID list. It also overwrites
 * hasLocalMoreDelivery on this shop whenever its own flag is set.
 */
package cn.dortemex.merchant.shoppingcart.model;

import java.io.Serializable;
import java.util.List;

public class PurchaseOrderSettlementShopModel extends PurchaseOrderSettlementBaseModel implements Serializable {
    private String smallWareHouseID;
    private String warehouseName;
    private String warehouseAddress;
    private String carryDataStr;
    private String notes;
    private String smallWareHouseName;
    private boolean hasLocalMoreDelivery;

    public String getSmallWareHouseID() {
        return smallWareHouseID;
    }

    public void setSmallWareHouseID(String smallWareHouseID) {
        this.smallWareHouseID = smallWareHouseID;
    }

    /**
     * Reads the same field as getHasLocalMoreDelivery; the two names return one value.
     */
    public boolean isHasLocalMoreDelivery() {
        return hasLocalMoreDelivery;
    }

    public String getWarehouseAddress() {
        return warehouseAddress;
    }

    public void setWarehouseAddress(String warehouseAddress) {
        this.warehouseAddress = warehouseAddress;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getCarryDataStr() {
        return carryDataStr;
    }

    public void setCarryDataStr(String carryDataStr) {
        this.carryDataStr = carryDataStr;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSmallWareHouseName() {
        return smallWareHouseName;
    }

    public void setSmallWareHouseName(String smallWareHouseName) {
        this.smallWareHouseName = smallWareHouseName;
    }

    /**
     * Each entry is a vehicle group of products carrying its own per-type count and price, kept in
     * the order given.
     */
    private List<PurchaseOrderSettlementCarWithProductModel> vehicleTypeItems;

    public List<PurchaseOrderSettlementCarWithProductModel> getVehicleTypeItems() {
        return vehicleTypeItems;
    }

    public void setVehicleTypeItems(List<PurchaseOrderSettlementCarWithProductModel> vehicleTypeItems) {
        this.vehicleTypeItems = vehicleTypeItems;
    }

    public boolean getHasLocalMoreDelivery() {
        return hasLocalMoreDelivery;
    }

    public void setHasLocalMoreDelivery(boolean hasLocalMoreDelivery) {
        this.hasLocalMoreDelivery = hasLocalMoreDelivery;
    }
}
