// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader.model;

/** MAC request as sent to the reader. */
public class MPocCalculateMacDataIn {
    private byte manufacturerCode;
    private byte macKeyIndex;
    private byte[] macData;

    public MPocCalculateMacDataIn() {
    }

    public MPocCalculateMacDataIn(byte manufacturerCode, byte macKeyIndex, byte[] macData) {
        this.manufacturerCode = manufacturerCode;
        this.macKeyIndex = macKeyIndex;
        this.macData = macData;
    }

    public byte getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(byte manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public byte getMacKeyIndex() {
        return macKeyIndex;
    }

    public void setMacKeyIndex(byte macKeyIndex) {
        this.macKeyIndex = macKeyIndex;
    }

    public byte[] getMacData() {
        return macData;
    }

    public void setMacData(byte[] macData) {
        this.macData = macData;
    }
}
