// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader.model;

/** Track-data request as sent to the reader. */
public class MPosTrackParameter {
    private byte manufacturerCode;
    private byte trackKeyIndex;
    private byte timeout;
    private byte mode;

    public MPosTrackParameter() {
    }

    public MPosTrackParameter(byte manufacturerCode, byte trackKeyIndex, byte timeout, byte mode) {
        this.manufacturerCode = manufacturerCode;
        this.trackKeyIndex = trackKeyIndex;
        this.timeout = timeout;
        this.mode = mode;
    }

    public byte getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(byte manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public byte getTrackKeyIndex() {
        return trackKeyIndex;
    }

    public void setTrackKeyIndex(byte trackKeyIndex) {
        this.trackKeyIndex = trackKeyIndex;
    }

    public byte getTimeout() {
        return timeout;
    }

    public void setTimeout(byte timeout) {
        this.timeout = timeout;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }
}
