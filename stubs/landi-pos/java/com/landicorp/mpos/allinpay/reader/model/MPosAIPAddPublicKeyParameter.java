// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.allinpay.reader.model;

/** A CA public key to load into the reader. */
public class MPosAIPAddPublicKeyParameter {
    private byte[] publicVersion;

    public byte[] getPublicVersion() {
        return publicVersion;
    }

    public void setPublicVersion(byte[] publicVersion) {
        this.publicVersion = publicVersion;
    }
}
