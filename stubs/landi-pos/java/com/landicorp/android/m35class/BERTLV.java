// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.android.m35class;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** One BER-TLV element: tag bytes, encoded length bytes and value bytes. */
public class BERTLV {
    private final byte[] tagBytes;
    private final int length;
    private final byte[] lengthBytes;
    private final byte[] valueBytes;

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

    public byte[] getValueBytes() {
        return valueBytes;
    }

    public int getLength() {
        return length;
    }

    public byte[] toBERTLVByteArray() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tagBytes);
        out.write(lengthBytes);
        if (valueBytes != null) {
            out.write(valueBytes);
        }
        return out.toByteArray();
    }
}
