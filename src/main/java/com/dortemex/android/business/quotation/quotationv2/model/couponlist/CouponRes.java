/*
 * Serializable response holding a list of coupon entries (ProofList) and a list of strings under
 * bestChoice. It has no defaults, so either list stays null until its setter is called.
 */
package com.dortemex.android.business.quotation.quotationv2.model.couponlist;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优惠券列表
 */
public class CouponRes implements Serializable {

    private ArrayList<String> bestChoice;

    private ArrayList<ProofList> proofList;

    /**
     * Returns the stored list itself, which may be null; changes made through it change this
     * object.
     */
    public ArrayList<String> getBestChoice() {
        return bestChoice;
    }

    public ArrayList<ProofList> getProofList() {
        return proofList;
    }

    public void setBestChoice(ArrayList<String> bestChoice) {
        this.bestChoice = bestChoice;
    }

    public void setProofList(ArrayList<ProofList> proofList) {
        this.proofList = proofList;
    }
}
