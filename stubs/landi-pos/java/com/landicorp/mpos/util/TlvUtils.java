// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.util;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** BER-TLV parsing and packing (EMV tag rules: multi-byte tags when the low 5 bits are all set). */
public class TlvUtils {

    public static byte[] makeLength(int length) {
        if (length < 128) {
            return new byte[]{(byte) length};
        }
        int n = length > 0xFFFFFF ? 4 : length > 0xFFFF ? 3 : length > 0xFF ? 2 : 1;
        byte[] res = new byte[n + 1];
        res[0] = (byte) (0x80 | n);
        for (int i = 0; i < n; i++) {
            res[n - i] = (byte) (length >> (8 * i));
        }
        return res;
    }

    /** Parses a run of TLVs; the key is the tag in uppercase hex. Stops at the first malformed element. */
    public static Hashtable<String, BERTLV> parseTLV(byte[] data) {
        Hashtable<String, BERTLV> table = new Hashtable<String, BERTLV>();
        if (data == null) {
            return table;
        }
        int pos = 0;
        while (pos < data.length) {
            int tagStart = pos;
            if (data[pos] == 0x00 || data[pos] == (byte) 0xFF) { // padding between elements
                pos++;
                continue;
            }
            if ((data[pos++] & 0x1F) == 0x1F) {
                while (pos < data.length && (data[pos] & 0x80) != 0) {
                    pos++;
                }
                pos++;
            }
            if (pos >= data.length) {
                break;
            }
            byte[] tag = new byte[pos - tagStart];
            System.arraycopy(data, tagStart, tag, 0, tag.length);
            int lenStart = pos;
            int len = data[pos++] & 0xFF;
            if ((len & 0x80) != 0) {
                int n = len & 0x7F;
                if (n > 4 || pos + n > data.length) {
                    break;
                }
                len = 0;
                for (int i = 0; i < n; i++) {
                    len = (len << 8) | (data[pos++] & 0xFF);
                }
            }
            if (len < 0 || pos + len > data.length) {
                break;
            }
            byte[] lenBytes = new byte[pos - lenStart];
            System.arraycopy(data, lenStart, lenBytes, 0, lenBytes.length);
            byte[] value = new byte[len];
            System.arraycopy(data, pos, value, 0, len);
            pos += len;
            table.put(StringUtil.bytesToHexString(tag, tag.length).toUpperCase(), new BERTLV(tag, len, lenBytes, value));
        }
        return table;
    }

    public static byte[] makeTlvHex(Map<String, BERTLV> tlvs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BERTLV tlv : tlvs.values()) {
            byte[] b = tlv.toBERTLVByteArray();
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    public static byte[] makeTlvHex(List<BERTLV> tlvs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BERTLV tlv : tlvs) {
            byte[] b = tlv.toBERTLVByteArray();
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }
}
