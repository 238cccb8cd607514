/*
 * Holds whether the reader supports a TUSN and, if so, the tusn and tusnEnc strings. The flag
 * defaults to false and the strings to null.
 */
package com.landicorp.mpos.allinpay.reader.model;

public class MPosTUSNInfo {

    private boolean isSupportTUSN;
    private String tusn;
    private String tusnEnc;

    public void setIsSupportTUSN(boolean isSupportTUSN) {
        this.isSupportTUSN = isSupportTUSN;
    }

    public boolean getIsSupportTUSN() {
        return isSupportTUSN;
    }

    public void setTusn(String tusn) {
        this.tusn = tusn;
    }

    public String getTusn() {
        return tusn;
    }

    public void setTusnEnc(String tusnEnc) {
        this.tusnEnc = tusnEnc;
    }

    public String getTusnEnc() {
        return tusnEnc;
    }

}
