package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;
import java.util.List;

public class TrackingDetailModel implements Serializable {
    private String description;
    private String createTime;
    private Delivery deliveryInfo;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Delivery getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(Delivery deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public static class Delivery implements Serializable {
        private List<DeliveryInfoModel> deliveries;

        public List<DeliveryInfoModel> getDeliveries() {
            return deliveries;
        }

        public void setDeliveries(List<DeliveryInfoModel> deliveries) {
            this.deliveries = deliveries;
        }
    }
}
