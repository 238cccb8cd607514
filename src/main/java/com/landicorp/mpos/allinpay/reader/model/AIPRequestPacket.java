/*
 * Builds an outgoing command frame for the reader. The frame has a four-byte header, an optional
 * payload and a trailing le byte, and is sealed with a MAC over the payload using the key given to
 * the constructor. Callers set the header, data and le fields, then call toBytes.
 */
package com.landicorp.mpos.allinpay.reader.model;

import com.landicorp.mpos.reader.AbstractPacket;
import com.landicorp.mpos.util.DESedeCoder;

public class AIPRequestPacket extends AbstractPacket {
	
	private byte cla;
	private byte ins;
	private byte p1;
	private byte p2;
	private byte[] length;
	private byte[] data;
	private byte[] macKey;
	private byte[] mac;
	private byte le;
	
	private byte[] getLength() {
		return length;
	}
	private byte[] getMac() {
		return mac;
	}
	private void setLength(byte[] length) {
		this.length = length;
	}
	private void setMac(byte[] mac) {
		this.mac = mac;
	}
	
	public AIPRequestPacket(byte[] macKey){
		this.macKey = macKey;
	}
	
	public byte getCla() {
		return cla;
	}
	public byte[] getData() {
		return data;
	}
	public byte getIns() {
		return ins;
	}
	public byte getLe() {
		return le;
	}
	public byte getP1() {
		return p1;
	}
	public byte getP2() {
		return p2;
	}
	public void setCla(byte cla) {
		this.cla = cla;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public void setIns(byte ins) {
		this.ins = ins;
	}
	public void setLe(byte le) {
		this.le = le;
	}
	public void setP1(byte p1) {
		this.p1 = p1;
	}
	public void setP2(byte p2) {
		this.p2 = p2;
	}


	/**
	 * Frame layout is cla, ins, p1, p2, a two-byte big-endian length, the payload, four MAC bytes,
	 * then le. The length counts the payload plus the MAC. Example: 10 payload bytes give length
	 * 14 (0x00 0x0E) and a 21-byte frame.
	 */
	@Override
	public byte[] toBytes() throws Exception {
		
		int length = 0;
		
		byte[] mac = new byte[4];
		// A null payload is MAC'd as an empty array, and only the first four bytes of the
		// calculateMac result are kept.
		System.arraycopy(DESedeCoder.calculateMac(data == null ? new byte[0] : data, macKey), 0, mac, 0, mac.length);
		
		setMac(mac);
		
		if(data != null){
			length = length + data.length;
		}
	
		length = length + 4;
		
		setLength(new byte[]{(byte) ((length>>8)&0xFF),(byte) (length&0xFF)});
		
		// The seven extra bytes cover the four header bytes, the two length bytes and le.
		byte[] datas = new byte[length+7];

		datas[0] = cla;
		
		datas[1] = ins;
		datas[2] = p1;
		datas[3] = p2;
		
		System.arraycopy(this.length, 0, datas, 4, this.length.length);
		int dataLength = length - 4;
		if(data != null){
			System.arraycopy(data, 0, datas, 6, data.length);
		}
		// The MAC starts right after the payload, at offset 6 plus the payload length.
		System.arraycopy(this.mac, 0, datas, 6+dataLength, this.mac.length);
		datas[6+dataLength+this.mac.length] = (byte) (le&0XFF);
		
		return datas;
	}
	@Override
	public AbstractPacket fromBytes(byte[] packet) {
		return null;
	}
}
