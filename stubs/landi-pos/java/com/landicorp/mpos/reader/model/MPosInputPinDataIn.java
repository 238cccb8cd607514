// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader.model;

/** PIN-entry request as sent to the reader. */
public class MPosInputPinDataIn {
    private byte manufacturerCode;
    private byte pinKeyIndex;
    private byte timeout;
    private String amount;
    private String cardNo;

    public MPosInputPinDataIn() {
    }

    public MPosInputPinDataIn(byte manufacturerCode, byte pinKeyIndex, byte timeout, String amount, String cardNo) {
        this.manufacturerCode = manufacturerCode;
        this.pinKeyIndex = pinKeyIndex;
        this.timeout = timeout;
        this.amount = amount;
        this.cardNo = cardNo;
    }

    public byte getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(byte manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public byte getPinKeyIndex() {
        return pinKeyIndex;
    }

    public void setPinKeyIndex(byte pinKeyIndex) {
        this.pinKeyIndex = pinKeyIndex;
    }

    public byte getTimeout() {
        return timeout;
    }

    public void setTimeout(byte timeout) {
        this.timeout = timeout;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
