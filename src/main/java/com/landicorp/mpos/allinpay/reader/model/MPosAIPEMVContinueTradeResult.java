/*
 * Holds how an EMV transaction is to continue (approve, deny, go online or fall back to magnetic
 * stripe) plus accompanying data bytes; both fields start as null.
 */
package com.landicorp.mpos.allinpay.reader.model;

public class MPosAIPEMVContinueTradeResult {
	public enum EMVContinueTradeOption{
		APPROVE,
		DENIAL,
		ONLINE_REQUEST,
		IC_FALL_BACK
	}
	
	private EMVContinueTradeOption option = null;
	private byte[] dol = null;
	
	public byte[] getDol() {
		return dol;
	}
	public EMVContinueTradeOption getOption() {
		return option;
	}
	public void setDol(byte[] dol) {
		this.dol = dol;
	}
	public void setOption(EMVContinueTradeOption option) {
		this.option = option;
	}

}
