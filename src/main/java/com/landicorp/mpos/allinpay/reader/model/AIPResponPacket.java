/*
 * Parses a reply frame from the reader by its last two status bytes and returns a
 * BasicResponsePacket, or null when the frame is too short, unrecognised or fails its MAC check.
 * On status 90 00, the four bytes before the status are a MAC over all earlier bytes, computed
 * with the constructor's key, and only a match yields a packet built from that data. Status C2 01,
 * C2 02 and C2 03 return a packet carrying just the status bytes.
 */
package com.landicorp.mpos.allinpay.reader.model;

import com.landicorp.mpos.reader.AbstractPacket;
import com.landicorp.mpos.reader.model.BasicResponsePacket;
import com.landicorp.mpos.util.DESedeCoder;

import java.util.Arrays;

public class AIPResponPacket extends AbstractPacket {
	
	private static String DEBUG_TAG = "AIPResponPacket";
	private byte[] data;
	private byte[] mac;
	private byte sw1;
	private byte sw2;
	private byte[] key;
	
	public AIPResponPacket(byte[] macKey) {
		key = macKey;
	}
	
	@Override
	public byte[] toBytes() throws Exception {
		
		return null;
	}

	@Override
	public AbstractPacket fromBytes(byte[] bytes) {
		
		if(bytes == null || bytes.length < 2){
			return null;
		}
		
		// The status word is always the final two bytes, so it is read from the end before any
		// other field.
		setSw2(bytes[bytes.length-1]);
		setSw1(bytes[bytes.length-2]);
		
		if(getSw1()==(byte) 0x90 && getSw2()==(byte) 0x00){
			// A success frame needs four MAC bytes plus two status bytes. For example, a 10-byte
			// frame gives data at 0..3, the MAC at 4..7 and the status at 8..9.
			if(bytes.length < 4+2){
				return null;
			}
			byte[] mac= new byte[4];
			System.arraycopy(bytes, bytes.length-4-2, mac, 0, mac.length);
			byte[] data= new byte[bytes.length-6];
			System.arraycopy(bytes, 0, data, 0, data.length);
			{
				try {
					byte[] realmac= new byte[4];
					// The recomputed MAC is cut to four bytes to match the received one. A
					// mismatch, or an exception from calculateMac, falls through to return null.
					System.arraycopy(DESedeCoder.calculateMac(data, key), 0, realmac, 0, mac.length);
					
					if(Arrays.equals(realmac, mac)){
						setMac(realmac);
						setData(data);
						BasicResponsePacket irp = new BasicResponsePacket();
						irp.fromBytes(data);
						return irp;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			
		}else if(getSw1()==(byte) 0xc2 && getSw2()==(byte) 0x01){
			BasicResponsePacket irp = new BasicResponsePacket();
			irp.setSw1(getSw1());
			irp.setSw2(getSw2());
			return irp;
		}else if(getSw1()==(byte) 0xc2 && getSw2()==(byte) 0x02){
			BasicResponsePacket irp = new BasicResponsePacket();
			irp.setSw1(getSw1());
			irp.setSw2(getSw2());
			return irp;
		}else if(getSw1()==(byte) 0xc2 && getSw2()==(byte) 0x03){
			BasicResponsePacket irp = new BasicResponsePacket();
			irp.setSw1(getSw1());
			irp.setSw2(getSw2());
			return irp;
		}
		return null;
	}

	public byte[] getData() {
		return data;
	}

	public byte[] getMac() {
		return mac;
	}

	public byte getSw1() {
		return sw1;
	}

	public byte getSw2() {
		return sw2;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setMac(byte[] mac) {
		this.mac = mac;
	}

	public void setSw1(byte sw1) {
		this.sw1 = sw1;
	}

	public void setSw2(byte sw2) {
		this.sw2 = sw2;
	}

}
