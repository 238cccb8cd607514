// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader.model;

/** Capability bitmap reported by a reader (tag FF2F). Bit i of the first bytes marks one feature. */
public class MPosCapability {
    private final byte[] bits;

    public MPosCapability(byte[] bits) {
        this.bits = bits == null ? new byte[0] : bits;
    }

    public boolean hasBit(int index) {
        int b = index / 8;
        return b < bits.length && (bits[b] & (0x80 >> (index % 8))) != 0;
    }
}
