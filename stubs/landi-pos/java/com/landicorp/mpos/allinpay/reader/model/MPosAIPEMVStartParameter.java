// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.allinpay.reader.model;

/** EMV start request: transaction type, amounts, date and time, and whether only a swipe is accepted. */
public class MPosAIPEMVStartParameter {
    private Boolean forceSwipe;
    private Byte tradeType;
    private String tradeAmount;
    private String otherAmount;
    private String date;
    private String time;

    public Boolean getForceSwipe() {
        return forceSwipe;
    }

    public void setForceSwipe(Boolean forceSwipe) {
        this.forceSwipe = forceSwipe;
    }

    /** EMV transaction type (tag 9C). */
    public Byte getTradeType() {
        return tradeType;
    }

    public void setTradeType(Byte tradeType) {
        this.tradeType = tradeType;
    }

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

    /** yyMMdd. */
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
}
