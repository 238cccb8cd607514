// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader.model;

/** Terminal unique serial number info. */
public class MPosTusnInfo {
    private boolean supportTusn;
    private String tusn;
    private String tusnEnc;

    public boolean isSupportTusn() {
        return supportTusn;
    }

    public void setSupportTusn(boolean supportTusn) {
        this.supportTusn = supportTusn;
    }

    public String getTusn() {
        return tusn;
    }

    public void setTusn(String tusn) {
        this.tusn = tusn;
    }

    public String getTusnEnc() {
        return tusnEnc;
    }

    public void setTusnEnc(String tusnEnc) {
        this.tusnEnc = tusnEnc;
    }
}
