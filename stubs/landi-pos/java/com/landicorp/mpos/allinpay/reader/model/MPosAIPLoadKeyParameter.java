// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.allinpay.reader.model;

/** A working key (MAC, PIN, session or track) to load into the reader. */
public class MPosAIPLoadKeyParameter {
    private Byte keyIndex;
    private byte keyType;
    private byte[] keyData;

    /** Reader key slot. */
    public Byte getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(Byte keyIndex) {
        this.keyIndex = keyIndex;
    }

    public byte getKeyType() {
        return keyType;
    }

    public void setKeyType(byte keyType) {
        this.keyType = keyType;
    }

    /** Key data, as issued by the host. */
    public byte[] getKeyData() {
        return keyData;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }
}
