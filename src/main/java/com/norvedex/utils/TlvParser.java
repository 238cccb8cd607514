package com.norvedex.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class TlvParser {
	private byte[] tag;
	private int length;
	private byte[] value;
	private byte[] lengthBytes;
	private ByteArrayInputStream byteArrayInputStream;
	/**
	 * tlv 的 tag 占4个字节 tag 的 lenth 占2个字节
	 * 
	 * @param tlvData
	 */
	public TlvParser(byte[] tlvData) {
		// Defaults to a 4-byte tag and a 2-byte length field.
		this(4, 2, tlvData);
	}

	/**
	 * After a failure the getters report a null tag and value and a length of 0.
	 */
	private void reset() {
		length = 0;
		tag = null;
		value = null;
	}
	/**
	 * @return  value  的length
	 */
	public int getLength() {
		return length;
	}
	/**
	 * 
	 * @return value  的 tag
	 */
	public byte[]  getTag(){
		return tag;
	}
	/**
	 * 
	 * @return  value
	 */
	public byte[]  getValue(){
		return value;
	}
	/**
	 * Each call consumes the next record in order; null means the tag could not be read or a later
	 * read failed. A zero-length value returns an empty array, not null.
	 */
	public byte[] parseOneTlv(){
		try {
			StreamUtil.readBytes(byteArrayInputStream, tag);
		} catch (Exception e){
			reset();
			return null;
		}
		try {
			StreamUtil.readBytes(byteArrayInputStream, lengthBytes);
			
			length =  BcdUtils.toInt(lengthBytes);
			// len may equals zero
			value = new byte[length];
			StreamUtil.readBytes(byteArrayInputStream, value);		
		} catch (IOException e) {
			reset();
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * 
	 * @param tagLenth     tag   的 length
	 * @param lengthLength   length  的 length
	 * @param tlvData      tlv   的 byte
	 */
	public TlvParser(int tagLenth, int lengthLength,byte[] tlvData) {
		// The tag array is reused across calls, so getTag() returns the same array overwritten by
		// the next record.
		tag = new byte[tagLenth];
		lengthBytes = new byte[lengthLength];
		byteArrayInputStream = new ByteArrayInputStream(tlvData);
	}

}
