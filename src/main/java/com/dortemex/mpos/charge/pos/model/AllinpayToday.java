package com.dortemex.mpos.charge.pos.model;

/**
 * One of today's AllinPay card payments found by the query screen: its reference number and the
 * address of its electronic sales slip.
 */
public class AllinpayToday {

    private String tranRefNum;
    private String qgd;

    public String getTranRefNum() {
        return tranRefNum;
    }

    public String getQgd() {
        return qgd;
    }
}
