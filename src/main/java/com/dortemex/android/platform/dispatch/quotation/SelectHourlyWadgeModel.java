/*
 * Holds the inputs for one selection. The offer sheet items, add source type, tid and car id are
 * fixed when the object is built. The identity id and identity type start null and can be set
 * later. Getters return the stored references unchanged, and nothing is validated.
 */
package com.dortemex.android.platform.dispatch.quotation;

public class SelectHourlyWadgeModel {
    private final String offerSheetItems;
    private final int addSourceType;
    private final String tid;
    private final String carId;
    /**
     * Together with identityType, this is the only mutable state. It stays null until its setter
     * is called, so readers must handle null.
     */
    private String identityId;
    private String identityType;

    public SelectHourlyWadgeModel(String offerSheetItems, int addSourceType, String tid, String carId) {
        this.offerSheetItems = offerSheetItems;
        this.addSourceType = addSourceType;
        this.tid = tid;
        this.carId = carId;
    }

    public int getAddSourceType() {
        return addSourceType;
    }

    public String getCarId() {
        return carId;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getIdentityType() {
        return identityType;
    }

    public String getOfferSheetItems() {
        return offerSheetItems;
    }

    public String getTid() {
        return tid;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }
}
