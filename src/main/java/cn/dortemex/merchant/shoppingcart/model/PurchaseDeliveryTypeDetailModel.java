package cn.dortemex.merchant.shoppingcart.model;

import java.io.Serializable;
import java.util.List;

/**
 * 采购结算可选的一种配送方式及其说明、发货日期与提货仓库
 */
public class PurchaseDeliveryTypeDetailModel implements Serializable {

    private String id;
    private String name;
    private TypeDetail detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TypeDetail getDetail() {
        return detail;
    }

    public void setDetail(TypeDetail detail) {
        this.detail = detail;
    }

    public static class TypeDetail implements Serializable {

        private String introduction;
        private List<PurchaseSendDate> sendDateList;
        private String warehouseAddress;
        private String warehouseName;
        private int currentIndex;

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public List<PurchaseSendDate> getSendDateList() {
            return sendDateList;
        }

        public void setSendDateList(List<PurchaseSendDate> sendDateList) {
            this.sendDateList = sendDateList;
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

        public int getCurrentIndex() {
            return currentIndex;
        }

        public void setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
        }
    }
}
