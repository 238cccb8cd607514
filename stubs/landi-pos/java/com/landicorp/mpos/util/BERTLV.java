// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.util;

import java.io.ByteArrayOutputStream;

/** One BER-TLV element: tag bytes, encoded length bytes and value bytes. */
public class BERTLV {
    private final byte[] tagBytes;
    private final byte[] lengthBytes;
    private final byte[] valueBytes;
    private final int length;

    public BERTLV(byte[] tagBytes, int length, byte[] lengthBytes, byte[] valueBytes) {
        this.tagBytes = tagBytes;
        this.length = length;
        this.lengthBytes = lengthBytes;
        this.valueBytes = valueBytes;
    }

    public BERTLV(byte[] tagBytes, byte[] valueBytes) {
        this(tagBytes, valueBytes == null ? 0 : valueBytes.length,
                TlvUtils.makeLength(valueBytes == null ? 0 : valueBytes.length), valueBytes);
    }

    public byte[] getTagBytes() {
        return tagBytes;
    }

    public byte[] getLengthBytes() {
        return lengthBytes;
    }

    public byte[] getValueBytes() {
        return valueBytes;
    }

    public int getLength() {
        return length;
    }

    public byte[] toBERTLVByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tagBytes, 0, tagBytes.length);
        out.write(lengthBytes, 0, lengthBytes.length);
        if (valueBytes != null) {
            out.write(valueBytes, 0, valueBytes.length);
        }
        return out.toByteArray();
    }
}
