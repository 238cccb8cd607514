/*
 * Serializable bean for one warehouse entry: its name, a delivery count held as text, a list of
 * tip lines, an integer stock type, and a tip title and description.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import java.io.Serializable;
import java.util.List;

public class BYWareHouseModel implements Serializable {
    private String WarehouseName;
    /**
     * Kept as a String, so any arithmetic on it needs parsing first, and the parse can fail on
     * input that is not numeric.
     */
    private String NeedDeliveryNum;
    private List<String> Tips;
    /**
     * An int, so it reads 0 until it is set.
     */
    private int StockType;
    private String TipTitle;
    private String TipDescription;

    public String getWarehouseName() {
        return WarehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        WarehouseName = warehouseName;
    }

    public String getNeedDeliveryNum() {
        return NeedDeliveryNum;
    }

    public void setNeedDeliveryNum(String needDeliveryNum) {
        NeedDeliveryNum = needDeliveryNum;
    }

    public List<String> getTips() {
        return Tips;
    }

    public void setTips(List<String> tips) {
        Tips = tips;
    }

    public int getStockType() {
        return StockType;
    }

    public void setStockType(int stockType) {
        StockType = stockType;
    }

    public String getTipTitle() {
        return TipTitle;
    }

    public void setTipTitle(String tiptTitle) {
        this.TipTitle = tiptTitle;
    }

    public String getTipDescription() {
        return TipDescription;
    }

    public void setTipDescription(String tipDescription) {
        this.TipDescription = tipDescription;
    }
}
