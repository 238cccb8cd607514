// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.AbstractPacket;

/** A reader reply: data followed by the two status bytes SW1 SW2. */
public class BasicResponsePacket extends AbstractPacket {
    private byte sw1;
    private byte sw2;
    private byte[] data = new byte[0];

    @Override
    public byte[] toBytes() {
        byte[] out = new byte[data.length + 2];
        System.arraycopy(data, 0, out, 0, data.length);
        out[data.length] = sw1;
        out[data.length + 1] = sw2;
        return out;
    }

    @Override
    public AbstractPacket fromBytes(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            return null;
        }
        sw1 = bytes[bytes.length - 2];
        sw2 = bytes[bytes.length - 1];
        data = new byte[bytes.length - 2];
        System.arraycopy(bytes, 0, data, 0, data.length);
        return this;
    }

    public byte getSw1() {
        return sw1;
    }

    public void setSw1(byte sw1) {
        this.sw1 = sw1;
    }

    public byte getSw2() {
        return sw2;
    }

    public void setSw2(byte sw2) {
        this.sw2 = sw2;
    }

    public byte[] getData() {
        return data;
    }
}
