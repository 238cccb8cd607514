/*
 * Encodes and decodes BER-style TLV sequences as BERTLV objects. getNextTLV reads one element from
 * a stream by chaining readTag and readLength, and keeps the raw length bytes alongside the
 * decoded length. parseArrayTLV and parseTLV repeat getNextTLV until the input runs out.
 * makeLength and makeTlvHex build bytes in the other direction. Tags are always read as a single
 * byte.
 */
package com.landicorp.android.m35class;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public class TlvUtils {

    private static final String DEBUG_TAG = "TLVUtils";

    public static class TLVParseException extends Exception {
        private static final long serialVersionUID = -5338216933203693041L;

        public TLVParseException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public TLVParseException(String detailMessage) {
            super(detailMessage);
        }

        public TLVParseException(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * At least a tag byte and a length byte must remain before anything is consumed.
     */
    public static BERTLV getNextTLV(ByteArrayInputStream inputStream) throws TLVParseException {

        if (inputStream.available() < 2) {
            throw new TLVParseException("Error parsing TLV. Available bytes < 2 . Length=" + inputStream.available());
        }

        byte[] tagBytes = readTag(inputStream);
        // The mark lets the length bytes be read twice: readLength decodes them, then after reset
        // they are copied raw, their count being the drop in available().
        inputStream.mark(0);
        int bLength = inputStream.available();

        int length = readLength(inputStream);
        int eLength = inputStream.available();
        inputStream.reset();
        byte[] lengthBytes = new byte[bLength - eLength];
        inputStream.read(lengthBytes, 0, lengthBytes.length);

        // A length longer than the remaining input fails rather than yielding a short value.
        if (length < 0 || length > inputStream.available()) {
            throw new TLVParseException("Error parsing VALUE. LENGTH=" + length + " exceeds available bytes=" + inputStream.available());
        }

        byte[] valueBytes = new byte[length];
        inputStream.read(valueBytes, 0, valueBytes.length);

        return new BERTLV(tagBytes, length, lengthBytes, valueBytes);
    }

    /**
     * Below 128 the length is one byte; otherwise it is 0x80 plus the byte count, then the length
     * in big-endian bytes. Example: 300 is hex "12c", padded to "012c", giving 0x82 0x01 0x2C.
     */
    public static byte[] makeLength(int lenth) {
        byte[] res;
        if (lenth < 128) {
            res = new byte[1];
            res[0] = (byte) lenth;
        } else {
            String sLen = Integer.toHexString(lenth);
            if (sLen.length() % 2 != 0) sLen = "0" + sLen;
            byte[] allLen = ByteUtils.hexString2ByteArray(sLen);
            res = new byte[1 + allLen.length];
            res[0] = (byte) (0x80 | (byte)allLen.length);
            System.arraycopy(allLen, 0, res, 1, allLen.length);
        }
        return res;
    }

    /**
     * An IOException on one element is logged and the loop continues with the next element.
     */
    public static byte[] makeTlvHex(ArrayList<BERTLV> tlv) {
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        for (BERTLV aTlv : tlv) {
            try {
                ba.write(aTlv.toBERTLVByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] hex = ba.toByteArray();
        return hex;
    }

    /**
     * Null input gives an empty list; on a parse error, the elements read so far are returned and
     * the rest of the input is dropped.
     */
    public static ArrayList<BERTLV> parseArrayTLV(byte[] data) {
        ArrayList<BERTLV> tlvList = new ArrayList<BERTLV>();
        if (data == null) {
            return tlvList;
        }

        ByteArrayInputStream tlvIs = new ByteArrayInputStream(data);
        try {
            while (tlvIs.available() != 0) {
                tlvList.add(getNextTLV(tlvIs));
            }
        } catch (TLVParseException e) {
            e.printStackTrace();
        }
        return tlvList;
    }

    /**
     * Keys are uppercase hex tags, so a repeated tag keeps only its last element; parse errors
     * stop early as in parseArrayTLV.
     */
    public static Hashtable<String, BERTLV> parseTLV(byte[] data) {
        Hashtable<String, BERTLV> tlvHash = new Hashtable<String, BERTLV>();
        if (data == null) {
            return tlvHash;
        }

        ByteArrayInputStream tlvIs = new ByteArrayInputStream(data);

        try {
            while (tlvIs.available() != 0) {
                BERTLV b = getNextTLV(tlvIs);
                tlvHash.put(ByteUtils.byteArray2HexString(b.getTagBytes()).toUpperCase(), b);
            }
        } catch (TLVParseException e) {
            e.printStackTrace();
        }
        return tlvHash;
    }

    public static int readLength(ByteArrayInputStream inputStream) throws TLVParseException {
        int length;
        int b1 = inputStream.read();

        if (b1 == -1) {
            throw new TLVParseException("Error parsing LENGTH. Available bytes < 1 . Length=" + inputStream.available());
        }
        // Values up to 127, and exactly 0x80, are taken as the length itself.
        if (b1 <= 127 || b1 == 128) {
            length = b1;
        } else {
            // long form: low 7 bits give the number of following length bytes
            int bLength = (b1 & 0x7f);
            int b;

            length = 0;
            for (int i = 0; i < bLength; i++) {

                b = inputStream.read();

                if (b == -1) {
                    throw new TLVParseException("Error parsing LENGTH. LENGTH is incomplete.");
                }

                // Example: bytes 0x82 0x01 0x2C give bLength 2 and length 0x012C, which is 300.
                length = length << 8 | b;
            }
        }
        return length;
    }

    /**
     * Takes exactly one byte as the tag.
     */
    public static byte[] readTag(ByteArrayInputStream inputStream) throws TLVParseException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        if (inputStream.available() < 1) {
            throw new TLVParseException("Error parsing TAG. Available bytes < 1 . Length=" + inputStream.available());
        }
        baos.write((byte) inputStream.read());

        return baos.toByteArray();
    }
}
