package com.norvedex.utils;

import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVStartParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPInputPinDataIn;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPTrackParameter;

/**
 * Builds the reader parameters of the card-reading steps (track data, PIN entry, EMV start).
 */
public class MPosParameterUtil {

	/** Encrypted track data with that key; forceSwipe 1 asks for the magnetic stripe only. */
	public static MPosAIPTrackParameter createMPosTrackParameter(byte trackKeyIndex, byte forceSwipe) {
		MPosAIPTrackParameter parameter = new MPosAIPTrackParameter();
		parameter.setTrackKeyIndex(trackKeyIndex);
		parameter.setForceSwipe(forceSwipe != 0);
		return parameter;
	}

	/**
	 * PIN entry on the reader: key index, the PIN block mode, timeout in seconds, the amount
	 * (BCD, shown on the reader) and the card number.
	 */
	public static MPosAIPInputPinDataIn createMPosInputPinDataIn(byte pinKeyIndex, byte mode, byte timeout,
			byte[] amount, String cardNo) {
		MPosAIPInputPinDataIn dataIn = new MPosAIPInputPinDataIn();
		dataIn.setPinKeyIndex(pinKeyIndex);
		dataIn.setTimeout(timeout);
		dataIn.setAmount(HexUtil.byteArray2HexString(amount));
		dataIn.setCardNO(cardNo);
		return dataIn;
	}

	/**
	 * EMV start: the reader's stand-in parameter keeps only the swipe choice; the amount, date and
	 * time travel with the trade data.
	 */
	public static MPosAIPEMVStartParameter createMPosEMVStartParameter(boolean forceSwipe, byte transType,
			String amount, String otherAmount, String date, String time) {
		MPosAIPEMVStartParameter parameter = new MPosAIPEMVStartParameter();
		parameter.setForceSwipe(forceSwipe);
		return parameter;
	}
}
