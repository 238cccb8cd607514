// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.allinpay.reader.model;

/** An EMV application (AID) entry to add to the reader. */
public class MPosAIPAddAIDParameter {
    private byte[] aid;
    private Byte aidType;
    private byte[] aidVersion;
    private byte[] appVer;
    private Byte asi;
    private byte[] DDOL;
    private byte[] floorLmt;
    private byte[] randomLmt;
    private Byte randomPer;
    private Byte randomPerMax;
    private byte[] TACDefault;
    private byte[] TACDenial;
    private byte[] TACOnline;

    /** Application identifier. */
    public byte[] getAid() {
        return aid;
    }

    public void setAid(byte[] aid) {
        this.aid = aid;
    }

    public Byte getAidType() {
        return aidType;
    }

    public void setAidType(Byte aidType) {
        this.aidType = aidType;
    }

    /** Parameter version, four BCD bytes. */
    public byte[] getAidVersion() {
        return aidVersion;
    }

    public void setAidVersion(byte[] aidVersion) {
        this.aidVersion = aidVersion;
    }

    /** Application version number. */
    public byte[] getAppVer() {
        return appVer;
    }

    public void setAppVer(byte[] appVer) {
        this.appVer = appVer;
    }

    /** Application selection indicator. */
    public Byte getAsi() {
        return asi;
    }

    public void setAsi(Byte asi) {
        this.asi = asi;
    }

    /** Default dynamic data authentication data object list. */
    public byte[] getDDOL() {
        return DDOL;
    }

    public void setDDOL(byte[] DDOL) {
        this.DDOL = DDOL;
    }

    /** Terminal floor limit. */
    public byte[] getFloorLmt() {
        return floorLmt;
    }

    public void setFloorLmt(byte[] floorLmt) {
        this.floorLmt = floorLmt;
    }

    /** Threshold for random online selection. */
    public byte[] getRandomLmt() {
        return randomLmt;
    }

    public void setRandomLmt(byte[] randomLmt) {
        this.randomLmt = randomLmt;
    }

    /** Target percentage for random online selection. */
    public Byte getRandomPer() {
        return randomPer;
    }

    public void setRandomPer(Byte randomPer) {
        this.randomPer = randomPer;
    }

    /** Maximum target percentage for random online selection. */
    public Byte getRandomPerMax() {
        return randomPerMax;
    }

    public void setRandomPerMax(Byte randomPerMax) {
        this.randomPerMax = randomPerMax;
    }

    /** Terminal action code, default. */
    public byte[] getTACDefault() {
        return TACDefault;
    }

    public void setTACDefault(byte[] TACDefault) {
        this.TACDefault = TACDefault;
    }

    /** Terminal action code, denial. */
    public byte[] getTACDenial() {
        return TACDenial;
    }

    public void setTACDenial(byte[] TACDenial) {
        this.TACDenial = TACDenial;
    }

    /** Terminal action code, online. */
    public byte[] getTACOnline() {
        return TACOnline;
    }

    public void setTACOnline(byte[] TACOnline) {
        this.TACOnline = TACOnline;
    }
}
