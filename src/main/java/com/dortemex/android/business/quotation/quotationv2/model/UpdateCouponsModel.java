/*
 * Pairs an offer sheet id with a list of proof id strings in a Serializable holder; both start
 * null, and the list is stored and returned by reference.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;
import java.util.List;

public class UpdateCouponsModel implements Serializable {

    private String offerSheetId;
    private List<String> proofIds;

    public String getOfferSheetId() {
        return offerSheetId;
    }

    public List<String> getProofIds() {
        return proofIds;
    }

    public void setOfferSheetId(String offerSheetId) {
        this.offerSheetId = offerSheetId;
    }

    public void setProofIds(List<String> proofIds) {
        this.proofIds = proofIds;
    }
}
