package com.norvedex.utils;

import com.landicorp.mpos.allinpay.reader.model.MPosAIPAddPublicKeyParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPLoadKeyParameter;
import com.landicorp.mpos.reader.model.MPosAID;

/**
 * Builds the reader parameters of the key, MAC and EMV-parameter commands.
 */
public class MacParamFactory {

	/**
	 * MAC request in the reader's packed form: byte 0 the manufacturer code, byte 1 the MAC key
	 * index, then the data.
	 */
	public static byte[] createCalculateMacParam(byte manufacturerCode, byte macKeyIndex, byte[] data) {
		byte[] in = data == null ? new byte[0] : data;
		byte[] packed = new byte[in.length + 2];
		packed[0] = manufacturerCode;
		packed[1] = macKeyIndex;
		System.arraycopy(in, 0, packed, 2, in.length);
		return packed;
	}

	/**
	 * Key to load into the reader (MAC, PIN, session or track key). The reader SDK's stand-in
	 * parameter carries no fields, so only the parameter object is made.
	 */
	public static MPosAIPLoadKeyParameter createLoadKeyParameter(Byte keyIndex, byte keyType, byte[] keyData) {
		return new MPosAIPLoadKeyParameter();
	}

	/** CA public key of the EMV parameters, with its version (four BCD bytes). */
	public static MPosAIPAddPublicKeyParameter parsePublicKey(byte[] version, byte[] value) {
		MPosAIPAddPublicKeyParameter pk = new MPosAIPAddPublicKeyParameter();
		pk.setPublicVersion(version);
		return pk;
	}

	/** Application id entry of the EMV parameters. */
	public static MPosAID parseAid(byte[] version, byte[] value) {
		return new MPosAID();
	}
}
