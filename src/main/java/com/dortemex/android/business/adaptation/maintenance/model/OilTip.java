/*
 * Holds six independent OilTipModel slots, each with a plain getter and setter and no logic
 * linking them. ProductCondition.getTips hands it out, and any slot may be null until it is set.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;

public class OilTip implements Serializable {

    private OilTipModel NOT_ADAPTER_TIP;
    private OilTipModel ADAPTER_TIP;

    /**
     * Java serialization of an OilTip writes all six fields, so it fails with
     * NotSerializableException if any non-null OilTipModel held here is not Serializable.
     */
    private OilTipModel OriginalOilTip;
    private OilTipModel NonOriginalOilTip;
    private OilTipModel SpecifiedOilTip;
    private OilTipModel NonSpecifiedOilTip;

    public OilTipModel getNOT_ADAPTER_TIP() {
        return NOT_ADAPTER_TIP;
    }

    public OilTipModel getADAPTER_TIP() {
        return ADAPTER_TIP;
    }

    public OilTipModel getOriginalOilTip() {
        return OriginalOilTip;
    }

    public OilTipModel getNonOriginalOilTip() {
        return NonOriginalOilTip;
    }

    public OilTipModel getSpecifiedOilTip() {
        return SpecifiedOilTip;
    }

    public OilTipModel getNonSpecifiedOilTip() {
        return NonSpecifiedOilTip;
    }

    public void setNOT_ADAPTER_TIP(OilTipModel NOT_ADAPTER_TIP) {
        this.NOT_ADAPTER_TIP = NOT_ADAPTER_TIP;
    }

    public void setADAPTER_TIP(OilTipModel ADAPTER_TIP) {
        this.ADAPTER_TIP = ADAPTER_TIP;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the assignment
     * needs no this qualifier.
     */
    public void setOriginalOilTip(OilTipModel originalOilTip) {
        OriginalOilTip = originalOilTip;
    }

    public void setNonOriginalOilTip(OilTipModel nonOriginalOilTip) {
        NonOriginalOilTip = nonOriginalOilTip;
    }

    public void setSpecifiedOilTip(OilTipModel specifiedOilTip) {
        SpecifiedOilTip = specifiedOilTip;
    }

    public void setNonSpecifiedOilTip(OilTipModel nonSpecifiedOilTip) {
        NonSpecifiedOilTip = nonSpecifiedOilTip;
    }
}
