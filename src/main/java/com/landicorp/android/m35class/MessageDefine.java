/*
 * Builds and parses frames exchanged with an M35 device. Each frame is a 4-byte sync value, a
 * 1-byte path, a 1-byte return code and a 2-byte data length, followed by the data. The
 * constructors fill an outgoing frame through setData, and toData flattens it. resolveData splits
 * incoming bytes, hands the TLV part to tlvField and may keep a leading 8583 block in data8583.
 * The static random string is shared by every instance: it holds the first sync value adopted
 * until clearRandom empties it, and received frames must match it.
 */
package com.landicorp.android.m35class;

import android.annotation.SuppressLint;

import com.landicorp.android.util.DebugHelper;
import com.landicorp.android.util.MisposUtils;

import java.util.Arrays;
import java.util.Calendar;

@SuppressLint("NewApi")
public class MessageDefine {

	/**
	 * Hex text of the session's sync value; while empty, the next useRandom call adopts its
	 * argument.
	 */
	public static String random = "";
	/**
	 * The widths 4, 1, 1 and 2 match the fixed header offsets that resolveData slices.
	 */
	public TLVDefine syn = new TLVDefine("随机数", 0, 4, null);
	public TLVDefine path = new TLVDefine("路径", 0, 1, null);
	public TLVDefine retCode = new TLVDefine("返回码", 0, 1, null);
	public TLVDefine lenth = new TLVDefine("长度", 0, 2, null);
	public TLVDefine data = new TLVDefine("数据", 0, 0, null);
	public TLVDefine data8583 = new TLVDefine("8583数据", 0, 0, null);
	public TLVField tlvField = new TLVField();

	public MessageDefine() {
	}

	public static void clearRandom() {
		random = "";
	}

	/**
	 * Only the first value is kept; once random is non-empty, later calls are ignored, so a new
	 * session needs clearRandom first.
	 */
	public static void useRandom(String ips) {
		if (random == null || random.length() <= 0) {
			random = ips;
		}
	}

	public boolean resolveData(byte[] data) {
		return resolveData(data, true);
	}

	void setData(String synstr, String pathstr, String retCodestr, String datastr) throws Exception {
		setData(MisposUtils.hexString2Bytes(synstr), MisposUtils.hexString2Bytes(pathstr),
				MisposUtils.hexString2Bytes(retCodestr), MisposUtils.hexString2Bytes(datastr));
	}

	/**
	 * Concatenates header and data in wire order; tlvField is logged and then set to null, so it
	 * is printed only on the first call.
	 */
	public byte[] toData() {
		byte[] buff = null;
		buff = MisposUtils.mergeByte(syn.getValue(), path.getValue());
		buff = MisposUtils.mergeByte(buff, retCode.getValue());
		buff = MisposUtils.mergeByte(buff, lenth.getValue());
		buff = MisposUtils.mergeByte(buff, data.getValue());
		DebugHelper.dumpHex("向Ｍ３５发送数据", buff);
		if (tlvField != null) {
			tlvField.printDebugMsg();
			tlvField = null;
		}
		DebugHelper.d("end", "-------------------------------------------------------------");
		return buff;
	}

	public boolean resolveData(byte[] data, boolean checkSyn) {
		DebugHelper.dumpHex("接受M35返回数据", data);
		byte[] tmpdata = null;
		// Eight bytes is the fixed header, so anything shorter cannot be a frame.
		if (data == null || data.length < 8)
			return false;
		try {
			this.syn.setValue(Arrays.copyOfRange(data, 0, 4));
			this.path.setValue(Arrays.copyOfRange(data, 4, 5));
			this.retCode.setValue(Arrays.copyOfRange(data, 5, 6));
			this.lenth.setValue(Arrays.copyOfRange(data, 6, 8));
			// The declared length must cover exactly the bytes after the header, e.g. a length
			// decoding to 10 requires an 18-byte frame.
			if (data.length != MisposUtils.byteToInt(lenth.getValue()) + 8)
				return false;
			this.data.setValue(Arrays.copyOfRange(data, 8, data.length));
			tmpdata = this.data.getValue();
			if (tmpdata != null) {
				// Path 0 and 3 carry only TLV data; path 2 carries TLV data but skips the sync
				// check below.
				if (path.getValue()[0] == 0 || path.getValue()[0] == 0x03) {
					tlvField.resolveData(tmpdata);
				} else if (path.getValue()[0] == 0x02) {
					tlvField.resolveData(tmpdata);
					checkSyn = false;
				} else {
					// Other paths start with an 8583 block whose first two bytes give its length,
					// and data8583 keeps those two bytes too: if they decode to 5, data8583 gets
					// bytes 0 to 6 and TLV parsing starts at byte 7.
					int lenth = MisposUtils.byteToInt(Arrays.copyOf(tmpdata, 2));
					data8583.setValue(Arrays.copyOfRange(tmpdata, 0, 2 + lenth));
					tlvField.resolveData(Arrays.copyOfRange(tmpdata, 2 + lenth, tmpdata.length));
				}
				tlvField.printDebugMsg();
			}
			DebugHelper.d("end", "-------------------------------------------------------------");
			// Adopts this sync value when none is set, then rejects the frame unless its hex text
			// equals random, ignoring case.
			if (checkSyn) {
				String str = MisposUtils.bytes2HexString(syn.getValue());
				useRandom(str);
				if (!random.equalsIgnoreCase(str))
					return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * lenth is derived from datab so header and payload always agree; datab must not be null.
	 */
	void setData(byte[] synb, byte[] pathb, byte[] retCodesb, byte[] datab) throws Exception {
		this.syn.setValue(synb);
		this.path.setValue(pathb);
		this.retCode.setValue(retCodesb);
		this.lenth.setValue(MisposUtils.intToByte(datab.length, 2));
		this.data.setValue(datab);
	}

	public MessageDefine(byte[] synb, byte[] pathb, byte[] retCodesb, byte[] datab) throws Exception {
		setData(synb, pathb, retCodesb, datab);
	}

	public MessageDefine(String synstr, String pathstr, String retCodestr, TLVField tlvField) throws Exception {
		this.tlvField = tlvField;
		setData(synstr, pathstr, retCodestr, MisposUtils.bytes2HexString(tlvField.toTLVByte()));
	}

	/**
	 * The 8583 hex text goes directly before the TLV hex, so data becomes the 8583 block followed
	 * by the encoded fields.
	 */
	public MessageDefine(String synstr, String pathstr, String retCodestr, String tlv8583microField,
			TLVField tlvField) throws Exception {
		this.tlvField = tlvField;
		setData(synstr, pathstr, retCodestr, tlv8583microField + MisposUtils.bytes2HexString(tlvField.toTLVByte()));
	}

	public MessageDefine(String synstr, TLVField tlvField) throws Exception {
		this.tlvField = tlvField;
		setData(synstr, "00", "00", MisposUtils.bytes2HexString(tlvField.toTLVByte()));
	}

	public MessageDefine(TLVField tlvField) throws Exception {
		this.tlvField = tlvField;
		// the last 8 digits of the current time serve as the sync value
		String now = Calendar.getInstance().getTimeInMillis() + "";
		useRandom(now.substring(now.length() - 8, now.length()));
		// If random already holds an earlier value, that value is sent instead of the time-derived
		// one.
		setData(random, "00", "00", MisposUtils.bytes2HexString(tlvField.toTLVByte()));
	}

}
