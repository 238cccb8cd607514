// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.android.m35class;

import com.landicorp.android.util.DebugHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The set of TLV fields exchanged with the terminal. Each field is a TLVDefine registered in
 * {@link #map} under its one-byte tag. Tags above 0xC0 can be added at run time through
 * {@link #addExtendField}; every TLVField created afterwards carries them too. Fields marked
 * special use a two-byte length. Tag numbers are those of this stand-in.
 */
public class TLVField {
    private static final Map<Integer, Object[]> EXTEND = new LinkedHashMap<Integer, Object[]>();
    private static final int[] SPECIAL_TAGS = {3, 55, 57, 61, 63, 65};

    public HashMap<Integer, TLVDefine> map = new HashMap<Integer, TLVDefine>();

    public TLVDefine TPDU = new TLVDefine("TPDU", 1, 0, map);
    public TLVDefine SESSIONID = new TLVDefine("SESSIONID", 2, 0, map);
    public TLVDefine SESSIONDETAIL = new TLVDefine("SESSIONDETAIL", 3, 0, map);
    public TLVDefine TRANS_TYPE = new TLVDefine("TRANS_TYPE", 4, 0, map);
    public TLVDefine AMOUNT = new TLVDefine("AMOUNT", 5, 0, map);
    public TLVDefine ELETRONICAMOUNT = new TLVDefine("ELETRONICAMOUNT", 6, 0, map);
    public TLVDefine OPERATOR_ID = new TLVDefine("OPERATOR_ID", 7, 0, map);
    public TLVDefine OPER_PASSWORD = new TLVDefine("OPER_PASSWORD", 8, 0, map);
    public TLVDefine MERCHANT_NO = new TLVDefine("MERCHANT_NO", 9, 0, map);
    public TLVDefine MERCHANT_NAME = new TLVDefine("MERCHANT_NAME", 10, 0, map);
    public TLVDefine TERMINAL_ID = new TLVDefine("TERMINAL_ID", 11, 0, map);
    public TLVDefine OLD_MERCHANT_NO = new TLVDefine("OLD_MERCHANT_NO", 12, 0, map);
    public TLVDefine OLD_TERMINAL_ID = new TLVDefine("OLD_TERMINAL_ID", 13, 0, map);
    public TLVDefine BATCH_NO = new TLVDefine("BATCH_NO", 14, 0, map);
    public TLVDefine OLD_BATCH_NO = new TLVDefine("OLD_BATCH_NO", 15, 0, map);
    public TLVDefine VOUCHER_NO = new TLVDefine("VOUCHER_NO", 16, 0, map);
    public TLVDefine OLD_VOUCHER_NO = new TLVDefine("OLD_VOUCHER_NO", 17, 0, map);
    public TLVDefine REF_NO = new TLVDefine("REF_NO", 18, 0, map);
    public TLVDefine OLD_REF_NO = new TLVDefine("OLD_REF_NO", 19, 0, map);
    public TLVDefine AUTH_NO = new TLVDefine("AUTH_NO", 20, 0, map);
    public TLVDefine TRANS_DATE = new TLVDefine("TRANS_DATE", 21, 0, map);
    public TLVDefine OLD_TRANS_DATE = new TLVDefine("OLD_TRANS_DATE", 22, 0, map);
    public TLVDefine TRANS_TIME = new TLVDefine("TRANS_TIME", 23, 0, map);
    public TLVDefine SETTLE_DATE = new TLVDefine("SETTLE_DATE", 24, 0, map);
    public TLVDefine EXP_DATE = new TLVDefine("EXP_DATE", 25, 0, map);
    public TLVDefine CARD1_NO = new TLVDefine("CARD1_NO", 26, 0, map);
    public TLVDefine CARD2_NO = new TLVDefine("CARD2_NO", 27, 0, map);
    public TLVDefine ISS_BANK_NO = new TLVDefine("ISS_BANK_NO", 28, 0, map);
    public TLVDefine ACQ_BANK_NO = new TLVDefine("ACQ_BANK_NO", 29, 0, map);
    public TLVDefine RESP_CODE = new TLVDefine("RESP_CODE", 30, 0, map);
    public TLVDefine TRANS_RESULT_DESC = new TLVDefine("TRANS_RESULT_DESC", 31, 0, map);
    public TLVDefine PROGRESSMSG = new TLVDefine("PROGRESSMSG", 32, 0, map);
    public TLVDefine ORDERNO = new TLVDefine("ORDERNO", 33, 0, map);
    public TLVDefine REMARK = new TLVDefine("REMARK", 34, 0, map);
    public TLVDefine PHONE_NUMBER = new TLVDefine("PHONE_NUMBER", 35, 0, map);
    public TLVDefine PHONE_NUMBER_2 = new TLVDefine("PHONE_NUMBER_2", 36, 0, map);
    public TLVDefine SN = new TLVDefine("SN", 37, 0, map);
    public TLVDefine CUST_DEV_SN = new TLVDefine("CUST_DEV_SN", 38, 0, map);
    public TLVDefine FULLHAREWARESN = new TLVDefine("FULLHAREWARESN", 39, 0, map);
    public TLVDefine PRODUCTORNAME = new TLVDefine("PRODUCTORNAME", 40, 0, map);
    public TLVDefine PRODUCTTYPE = new TLVDefine("PRODUCTTYPE", 41, 0, map);
    public TLVDefine VENDORSCODE = new TLVDefine("VENDORSCODE", 42, 0, map);
    public TLVDefine SPECIALCODE = new TLVDefine("SPECIALCODE", 43, 0, map);
    public TLVDefine VERSION = new TLVDefine("VERSION", 44, 0, map);
    public TLVDefine APPNAME = new TLVDefine("APPNAME", 45, 0, map);
    public TLVDefine MKEY_FLAG = new TLVDefine("MKEY_FLAG", 46, 0, map);
    public TLVDefine LANDI_BOOT_VER_INFO = new TLVDefine("LANDI_BOOT_VER_INFO", 47, 0, map);
    public TLVDefine LANDI_CTRL_VER_INFO = new TLVDefine("LANDI_CTRL_VER_INFO", 48, 0, map);
    public TLVDefine LANDI_USER_VER_INFO = new TLVDefine("LANDI_USER_VER_INFO", 49, 0, map);
    public TLVDefine LANDI_HARDWARE_VER_INFO = new TLVDefine("LANDI_HARDWARE_VER_INFO", 50, 0, map);
    public TLVDefine LANDI_CONFIG_INFO = new TLVDefine("LANDI_CONFIG_INFO", 51, 0, map);
    public TLVDefine APP_PIN_CIPHER = new TLVDefine("APP_PIN_CIPHER", 52, 0, map);
    public TLVDefine APP_PIN_ENC_RANDOM = new TLVDefine("APP_PIN_ENC_RANDOM", 53, 0, map);
    public TLVDefine APDU_CMD = new TLVDefine("APDU_CMD", 54, 0, map);
    public TLVDefine ic_apdu = new TLVDefine("ic_apdu", 55, 0, map);
    public TLVDefine ic_atr = new TLVDefine("ic_atr", 56, 0, map);
    public TLVDefine IC_CARD_DATA_FILED = new TLVDefine("IC_CARD_DATA_FILED", 57, 0, map);
    public TLVDefine fallbackFlag = new TLVDefine("fallbackFlag", 58, 0, map);
    public TLVDefine transWay = new TLVDefine("transWay", 59, 0, map);
    public TLVDefine RFQPS_IS_NEED_SIGN = new TLVDefine("RFQPS_IS_NEED_SIGN", 60, 0, map);
    public TLVDefine PRINT_DATA = new TLVDefine("PRINT_DATA", 61, 0, map);
    public TLVDefine PRINT_RESULT = new TLVDefine("PRINT_RESULT", 62, 0, map);
    public TLVDefine printBmpData = new TLVDefine("printBmpData", 63, 0, map);
    public TLVDefine blackLenth = new TLVDefine("blackLenth", 64, 0, map);
    public TLVDefine SINGDATA = new TLVDefine("SINGDATA", 65, 0, map);
    /** ISO 8583 message that came with the fields, if any. */
    public byte[] msg8583;
    public TLVDefine dumpEnergy = new TLVDefine("dumpEnergy", 67, 0, map);
    public TLVDefine LOCATE_INFO = new TLVDefine("LOCATE_INFO", 68, 0, map);
    public TLVDefine COORDINATE = new TLVDefine("COORDINATE", 69, 0, map);
    public TLVDefine LATITUDE = new TLVDefine("LATITUDE", 70, 0, map);
    public TLVDefine LONGITUDE = new TLVDefine("LONGITUDE", 71, 0, map);
    public TLVDefine LONGUSERDEFINE2 = new TLVDefine("LONGUSERDEFINE2", 72, 0, map);

    public TLVField() {
        synchronized (EXTEND) {
            for (Map.Entry<Integer, Object[]> e : EXTEND.entrySet()) {
                new TLVDefine((String) e.getValue()[0], e.getKey(), (Integer) e.getValue()[1], map);
            }
        }
    }

    /** Registers an extra field for all TLVField objects created from now on. */
    public static void addExtendField(String name, int tag, int length) {
        synchronized (EXTEND) {
            EXTEND.put(tag, new Object[]{name, length});
        }
    }

    public static boolean isSepcialTag(byte tag) {
        int t = tag & 0xFF;
        for (int s : SPECIAL_TAGS) {
            if (s == t) {
                return true;
            }
        }
        return false;
    }

    /** The field with this tag; a field not known yet is created empty and registered. */
    public TLVDefine getTlv(int tag) {
        TLVDefine d = map.get(tag);
        if (d == null) {
            d = new TLVDefine("TAG" + tag, tag, 0, map);
        }
        return d;
    }

    /** Reads a run of tag/length/value records (two-byte length for special tags) into the fields. */
    public void resolveData(byte[] data) {
        if (data == null) {
            return;
        }
        int pos = 0;
        while (pos + 2 <= data.length) {
            int tag = data[pos] & 0xFF;
            int len;
            int head;
            if (isSepcialTag(data[pos])) {
                if (pos + 3 > data.length) {
                    break;
                }
                len = (data[pos + 1] & 0xFF) * 256 + (data[pos + 2] & 0xFF);
                head = 3;
            } else {
                len = data[pos + 1] & 0xFF;
                head = 2;
            }
            if (pos + head + len > data.length) {
                DebugHelper.fwh("TLV长度超出数据: tag=" + tag);
                break;
            }
            byte[] value = new byte[len];
            System.arraycopy(data, pos + head, value, 0, len);
            getTlv(tag).setValue(value);
            pos += head + len;
        }
    }

    /** All fields that hold a value, in tag order. */
    public byte[] toTLVByte() {
        ArrayList<Integer> tags = new ArrayList<Integer>(map.keySet());
        java.util.Collections.sort(tags);
        byte[] out = new byte[0];
        for (Integer t : tags) {
            byte[] b = map.get(t).toTLVbyte();
            if (b != null) {
                byte[] n = new byte[out.length + b.length];
                System.arraycopy(out, 0, n, 0, out.length);
                System.arraycopy(b, 0, n, out.length, b.length);
                out = n;
            }
        }
        return out;
    }

    /** Logs every field that holds a value and returns the same text. */
    public String printDebugMsg() {
        StringBuilder sb = new StringBuilder();
        Iterator<Integer> it = map.keySet().iterator();
        while (it.hasNext()) {
            TLVDefine d = map.get(it.next());
            if (!d.isEmpty()) {
                sb.append(d.name).append('(').append(d.tag).append("):").append(d.getHexString()).append('\n');
            }
        }
        DebugHelper.fwh(sb.toString());
        return sb.toString();
    }
}
