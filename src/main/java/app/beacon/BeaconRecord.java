/*
 * Holds one parsed record and renders its length and type in hex, followed by its data.
 */
package app.beacon;

import com.inuker.bluetooth.library.utils.ByteUtils;

public class BeaconRecord {
    public int length;
    public int type;
    public byte[] data;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("@Len = %02X, @Type = 0x%02X", length, type));
        String format = "%02X ";
        // Types 0x08 and 0x09 print data as characters, so {0x41, 0x42} gives "AB"; every other
        // type prints hex bytes, each followed by a space.
        switch (type) {
            case 0x08:
            case 0x09:
                format = "%c";
                break;
        }
        sb.append(" -> ");
        StringBuilder dataSb = new StringBuilder();
        try {
            for (byte b : data) {
                dataSb.append(String.format(format, b & 0xFF));
            }
            sb.append(dataSb.toString());
        } catch (Exception e) {
            sb.append(ByteUtils.byteToString(data));
        }
        return sb.toString();
    }
}
