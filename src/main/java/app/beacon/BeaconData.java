/*
 * Wraps one scan record: the bytes are trimmed, split into length-type-data records by
 * BeaconParser, and both forms are kept so toString can show them side by side.
 */
package app.beacon;

import com.inuker.bluetooth.library.utils.ByteUtils;

import java.util.LinkedList;
import java.util.List;

public class BeaconData {
    public List<BeaconRecord> beacons = new LinkedList<>();
    public byte[] raw;

    public BeaconData(byte[] scanRecord) {
        // For null or empty input raw stays null and beacons stays empty.
        if (!ByteUtils.isEmpty(scanRecord)) {
            raw = ByteUtils.trimLast(scanRecord);
            beacons.addAll(BeaconParser.parseBeacon(raw));
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("preParse: %s\npostParse:\n", ByteUtils.byteToString(raw)));
        for (int i = 0; i < beacons.size(); i++) {
            BeaconRecord beacon = beacons.get(i);
            sb.append(beacon.toString());
            // The newline goes only between records, so the output has no trailing newline.
            if (i != beacons.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
