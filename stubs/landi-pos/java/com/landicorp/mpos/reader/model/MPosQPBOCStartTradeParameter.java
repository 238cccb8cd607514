// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader.model;

/** Quick-pass start parameters as sent to the reader. */
public class MPosQPBOCStartTradeParameter {
    private String tradeAmount;
    private String otherAmount;
    private String date;
    private String time;
    private Byte tradeType;
    private Byte forceOnline;

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Byte getTradeType() {
        return tradeType;
    }

    public void setTradeType(Byte tradeType) {
        this.tradeType = tradeType;
    }

    public Byte getForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(Byte forceOnline) {
        this.forceOnline = forceOnline;
    }
}
