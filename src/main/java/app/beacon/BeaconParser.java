/*
 * The static parseBeacon splits advertising bytes into consecutive length-type-data records and
 * stops at the first one that cannot be read. An instance instead wraps a byte array in a
 * little-endian buffer for sequential unsigned reads and bit tests.
 */
package app.beacon;

import com.inuker.bluetooth.library.utils.ByteUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class BeaconParser {
    private byte[] bytes;
    private ByteBuffer buffer;

    /**
     * Masks to 0..255 so that bytes above 0x7F are not returned as negative numbers.
     */
    public int readByte() {
        return buffer.get() & 0xFF;
    }

    public int readShort() {
        return buffer.getShort() & 0xFFFF;
    }

    public void setPosition(int offset) {
        ((Buffer) buffer).position(offset);
    }

    /**
     * Shift binds tighter than &, so this tests bit n: getBit(0b0100, 2) is true.
     */
    public boolean getBit(int value, int n) {
        return (value & 1 << n) != 0;
    }

    public BeaconParser(BeaconRecord beaconRecord) {
        this(beaconRecord.data);
    }

    public BeaconParser(byte[] scanRecord) {
        bytes = scanRecord;
        buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    // Each record is: length(1) + type(1) + data, where length counts the type byte and the data
    private static BeaconRecord parseRecord(byte[] scanRecord, int offset) {
        if (scanRecord.length - offset >= 2) {
            // The byte is read signed, so a length byte above 0x7F is negative and ends parsing
            // just as zero does.
            int length = scanRecord[offset];
            if (length > 0) {
                int type = scanRecord[offset + 1];
                int startOffset = offset + 2;
                if (startOffset >= scanRecord.length) {
                    return null;
                }
                BeaconRecord beacon = new BeaconRecord();
                // The last data byte sits at offset + length, which equals startOffset + length -
                // 2; length 3 at offset 0 puts the type at 1 and the data at 2..3. A record
                // running past the array is clipped to its last index.
                int endOffset = startOffset + length - 2;
                if (endOffset >= scanRecord.length) {
                    endOffset = scanRecord.length - 1;
                }
                beacon.type = type & 0xFF;
                beacon.length = length;
                beacon.data = ByteUtils.getBytes(scanRecord, startOffset, endOffset);
                return beacon;
            }
        }
        return null;
    }

    public static List<BeaconRecord> parseBeacon(byte[] scanRecord) {
        List<BeaconRecord> beaconList = new ArrayList<>();
        for (int index = 0; index < scanRecord.length;) {
            BeaconRecord beacon = parseRecord(scanRecord, index);
            if (beacon == null) {
                break;
            }
            beaconList.add(beacon);
            // Skips the length byte plus length bytes, so in that example index moves from 0 to 4.
            index += 1 + beacon.length;
        }
        return beaconList;
    }

}
