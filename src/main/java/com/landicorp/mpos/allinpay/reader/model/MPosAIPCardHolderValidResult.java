/*
 * Carries the outcome of cardholder verification: the authentication way used, the step it ended
 * on, and an offline password string, all null until set.
 */
package com.landicorp.mpos.allinpay.reader.model;

public class MPosAIPCardHolderValidResult {
	
	/**
	 * Each step maps to a one-byte code from 0x00 to 0x02, read through value().
	 */
	public enum CardHolderValidationStep {
		
		VALID_CANCEL((byte)0x00),
        COMPLETE((byte)0x01),
        CREDENTIAL_INVAILD((byte)0x02);

        private byte value;

        CardHolderValidationStep(byte val) {
            value = val;
        }

        public byte value() {
            return value;
        }
	}
	
	private MPosAIPEMVProcessResult.CardHolderAuthentication way;
	private CardHolderValidationStep step;
	private String offlinePassword;
	
	public String getOfflinePassword() {
		return offlinePassword;
	}
	
	public CardHolderValidationStep getStep() {
		return step;
	}
	public MPosAIPEMVProcessResult.CardHolderAuthentication getWay() {
		return way;
	}
	public void setOfflinePassword(String offlinePassword) {
		this.offlinePassword = offlinePassword;
	}
	public void setStep(CardHolderValidationStep step) {
		this.step = step;
	}
	public void setWay(MPosAIPEMVProcessResult.CardHolderAuthentication way) {
		this.way = way;
	}
	
	
}
