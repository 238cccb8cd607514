/*
 * Holds one named field of a tag-length-value record: a one-byte tag, an expected length (0
 * meaning variable length) and the raw value. Values come in as raw bytes, hex text, GB2312 text
 * or a whole encoded element through setTLV. They go out as text, hex or an encoded element
 * through toTLVbyte or addTlv. Tags for which TLVField.isSepcialTag is true use a two-byte length,
 * and all others use one byte.
 */
package com.landicorp.android.m35class;

import android.annotation.SuppressLint;

import com.landicorp.android.util.MisposUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class TLVDefine {

	public int tag = -1;

	public int lenth = -1;

	public String name;

	public byte[] value;

	public boolean varLen = false;

	public TLVDefine(String name, int tag, HashMap<Integer, TLVDefine> allValueList) {
		init(name, tag, 0, allValueList);
	}

	public TLVDefine(String name, int tag, int lenth, HashMap<Integer, TLVDefine> allValueList) {
		init(name, tag, lenth, allValueList);
	}

	public void addTlv(ArrayList<BERTLV> list) {
		if (value == null)
			return;
		list.add(new BERTLV(new byte[] { (byte) tag }, value));
	}

	public String getHexString() {
		if (value == null)
			return "";
		return MisposUtils.bytes2HexString(value);
	}

	public String getStringValue() {
		if (value == null)
			return "";
		return new String(value, Charset.forName("GB2312"));
	}

	public byte[] getValue() {
		return this.value;
	}

	/**
	 * A length of 0 marks the field as variable length; a non-null map registers this field under
	 * its tag, replacing any earlier field with that tag.
	 */
	void init(String name, int tag, int lenth, HashMap<Integer, TLVDefine> allValueList) {
		this.tag = tag;
		this.lenth = lenth;
		this.name = name;
		value = null;
		if (lenth == 0) {
			varLen = true;
		} else
			varLen = false;
		if (allValueList != null)
			allValueList.put(tag, this);
	}

	public boolean isEmpty() {
		return this.value == null || this.value.length <= 0;
	}

	public void setBcdString(String value) {
		this.setValue(MisposUtils.hexString2Bytes(value));
	}

	@SuppressLint("NewApi")
	public void setTLV(byte[] data) throws Exception {
		int vlenth;
		if (data == null)
			throw new Exception(this.name + ":data = null");
		if (data.length < 2)
			throw new Exception(this.name + "数据长度小于２");
		if ((data[0] & 0xFF) != this.tag)
			throw new Exception("标签内容不为" + this.name);
		// Special tags take a big-endian two-byte length from bytes 1 and 2, so the value starts
		// at byte 3.
		if (TLVField.isSepcialTag(data[0])) {
			vlenth = (data[1] & 0xFF) * 256 + (data[2] & 0xFF);
			// A fixed-length field fails only when the declared length matches neither the bytes
			// that follow nor the expected length.
			if (varLen == false && vlenth != data.length - 3 && vlenth != this.lenth)
				throw new Exception(this.name + "：数据长度不正确");
			this.value = Arrays.copyOfRange(data, 3, 3 + vlenth);
			this.lenth = data.length - 3;
		} else {
			if (varLen == false && ((data[1] & 0xFF) != data.length - 2) && ((data[1] & 0xFF) != this.lenth))
				throw new Exception(this.name + "：数据长度不正确");
			// Example: {tag, 0x03, a, b, c} gives vlenth 5, value {a, b, c} and lenth 3.
			vlenth = (data[1] & 0xFF) + 2;
			this.value = Arrays.copyOfRange(data, 2, vlenth);
			this.lenth = data.length - 2;
		}
	}

	/**
	 * lenth always tracks the value size, and is 0 for null.
	 */
	public void setValue(byte[] value) {
		this.value = value;
		if (value != null)
			this.lenth = value.length;
		else
			this.lenth = 0;
	}

	public void setValue(String value) {
		if (value == null && CoreData.checkLenth == false)
			return;
		this.setValue(value.getBytes(Charset.forName("GB2312")));
	}

	/**
	 * Returns null for an unset value; otherwise it returns the tag, then lenth (two bytes for
	 * special tags, one byte otherwise), then the value.
	 */
	public byte[] toTLVbyte() {
		if (this.value == null)
			return null;
		if (TLVField.isSepcialTag((byte) this.tag))
			return MisposUtils.mergeByte(MisposUtils.mergeByte(new byte[] { (byte) this.tag },
					MisposUtils.intToByte(this.lenth, 2)), this.value);
		else
			return MisposUtils.mergeByte(new byte[] { (byte) this.tag, (byte) this.lenth }, this.value);
	}

}
