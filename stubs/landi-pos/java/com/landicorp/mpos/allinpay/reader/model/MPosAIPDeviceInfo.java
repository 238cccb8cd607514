// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.allinpay.reader.model;

import java.io.Serializable;

/** Identity and versions a reader reports about itself. */
public class MPosAIPDeviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String deviceSN;
    private String productType;
    private String hardwareSN;
    private String deviceSoftVer;
    private byte[] emvParamVersion;
    private byte[] publicKeyVersion;
    private MPosAIPDeviceCapability capability;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getHardwareSN() {
        return hardwareSN;
    }

    public void setHardwareSN(String hardwareSN) {
        this.hardwareSN = hardwareSN;
    }

    public String getDeviceSoftVer() {
        return deviceSoftVer;
    }

    public void setDeviceSoftVer(String deviceSoftVer) {
        this.deviceSoftVer = deviceSoftVer;
    }

    public byte[] getEmvParamVersion() {
        return emvParamVersion;
    }

    public void setEmvParamVersion(byte[] emvParamVersion) {
        this.emvParamVersion = emvParamVersion;
    }

    public byte[] getPublicKeyVersion() {
        return publicKeyVersion;
    }

    public void setPublicKeyVersion(byte[] publicKeyVersion) {
        this.publicKeyVersion = publicKeyVersion;
    }

    public MPosAIPDeviceCapability getCapability() {
        return capability;
    }

    public void setCapability(MPosAIPDeviceCapability capability) {
        this.capability = capability;
    }
}
