/*
 * Top-level container for the feedback data: a list of product items, a list of reasons and a list
 * of vehicle information entries. Only the reason list is created lazily.
 */
package com.dortemex.android.business.order.feedback.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TireOrderFeedBackModel implements Serializable {
    private List<FeedBackProductItem> ProductItems;
    private List<FeedBackVehicleInformationItem> reasonList;
    private List<FeedBackVehicleInformationItem> VehicleInformationItems;

    public TireOrderFeedBackModel() {
    }

    /**
     * May return null when no product list was ever set, so callers must check before iterating.
     */
    public List<FeedBackProductItem> getProductItems() {
        return ProductItems;
    }

    /**
     * Never returns null, because it creates and stores an empty list on first access.
     */
    public List<FeedBackVehicleInformationItem> getReasonList() {
        if (reasonList == null) {
            reasonList = new ArrayList<>();
        }
        return reasonList;
    }

    /**
     * Like getProductItems, this returns null if the list was never set.
     */
    public List<FeedBackVehicleInformationItem> getVehicleInformationItems() {
        return VehicleInformationItems;
    }

    public void setProductItems(List<FeedBackProductItem> productItems) {
        ProductItems = productItems;
    }

    public void setReasonList(List<FeedBackVehicleInformationItem> reasonList) {
        this.reasonList = reasonList;
    }

    public void setVehicleInformationItems(List<FeedBackVehicleInformationItem> vehicleInformationItems) {
        VehicleInformationItems = vehicleInformationItems;
    }
}
