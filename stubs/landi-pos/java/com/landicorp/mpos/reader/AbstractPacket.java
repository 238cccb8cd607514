// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader;

/** A frame exchanged with the reader. */
public abstract class AbstractPacket {

    public abstract byte[] toBytes() throws Exception;

    public abstract AbstractPacket fromBytes(byte[] bytes);
}
