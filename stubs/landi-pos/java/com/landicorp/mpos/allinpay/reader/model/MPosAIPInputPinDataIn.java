// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.allinpay.reader.model;

/** Input of a PIN entry on the reader keypad. */
public class MPosAIPInputPinDataIn {
    private byte pinKeyIndex;
    private byte timeout;
    private String amount;
    private String cardNO;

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

    public String getCardNO() {
        return cardNO;
    }

    public void setCardNO(String cardNO) {
        this.cardNO = cardNO;
    }
}
