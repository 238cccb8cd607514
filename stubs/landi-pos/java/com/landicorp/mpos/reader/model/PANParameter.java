// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader.model;

/** Card-number request as sent to the reader. */
public class PANParameter {
    private byte manufacturerCode;
    private byte forceSwipe;

    public PANParameter() {
    }

    public PANParameter(byte manufacturerCode, byte forceSwipe) {
        this.manufacturerCode = manufacturerCode;
        this.forceSwipe = forceSwipe;
    }

    public byte getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(byte manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public byte getForceSwipe() {
        return forceSwipe;
    }

    public void setForceSwipe(byte forceSwipe) {
        this.forceSwipe = forceSwipe;
    }
}
